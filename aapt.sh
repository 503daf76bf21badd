#!/bin/sh
# Unpacks the AAR dependencies copied to target/aar, puts their classes beside ours and builds R and the resource table.
set -e
t=target
mkdir -p $t/generated-sources/r $t/classes
res="-S src/main/res"; pkgs=""
for f in $t/aar/*.aar; do
  d=${f%.aar}; rm -rf $d; mkdir -p $d; unzip -qo $f -d $d
  [ -d $d/res ] && find $d/res -name "*.xml" -path "*values*" -exec sed -i "s/<id name=\(\"[^\"]*\"\)\/>/<item type=\"id\" name=\1\/>/g" {} +
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes
  [ -d $d/res ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -d $d/res ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml $res -A src/main/assets \
  --extra-packages ${pkgs#:} -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_

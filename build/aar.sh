#!/bin/bash
# Run by Maven at generate-sources: puts each AAR's classes on the class path (the test AARs on the
# test class path), compiles the resources with aapt into R classes and resources.ap_, and writes
# the config that Robolectric reads.
set -e
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/test-aar $T/generated-sources/r
mkdir -p $T/aar $T/test-aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

unpack() { # aar, unpack dir, class dir
    local d=$2/$(basename "$1" .aar)
    unzip -qo "$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$3"
    done
    return 0
}
for a in $T/aars/*.aar; do unpack "$a" $T/aar $T/classes; done
for a in $T/test-aars/*.aar; do unpack "$a" $T/test-aar $T/test-classes; done

# design's resources override appcompat's, which override the rest
res=(-S src/main/res)
for n in com.android.support.design com.android.support.appcompat-v7 $(ls $T/aar); do
    [ -d $T/aar/$n/res ] && [[ ! " ${res[*]} " == *" $T/aar/$n/res "* ]] && res+=(-S $T/aar/$n/res)
done
pkgs=tabs.spike.mag
for d in $T/aar/*; do
    [ -s $d/R.txt ] && pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW "${res[@]}" \
    --extra-packages $pkgs -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.muffin.buckenator
PROPS

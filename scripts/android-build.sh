#!/bin/bash
# Run by Maven (generate-sources): puts each AAR's classes on the class path and runs aapt over
# the app's res/ and every AAR's res/, which writes R.java for the app and each library package.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x $T/aar-res
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-x $T/aar-res
unpack() { # $1 = folder of AARs, $2 = where their classes go
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    n=$(basename "$a" .aar); d=$T/aar-x/$n
    mkdir -p "$d"; unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && (cd "$2" && unzip -qo "../../$d/classes.jar")
  done
}
unpack $T/aar $T/classes
unpack $T/aar-test $T/test-classes
res=(); pkgs=()
for d in $T/aar-x/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  [ -f "$T/aar/$(basename "$d").aar" ] || continue
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] || continue
  # aapt v1 mends, on a copy
  c=$T/aar-res/$(basename "$d"); cp -r "$d/res" "$c"
  find "$c" -name '*.xml' -print0 | xargs -0 sed -i \
    -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"\s*/>#<attr name="\1"/>#g' \
    -e 's#"@id/#"@+id/#g'
  res+=(-S "$c")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.cytatia.qr.code
P

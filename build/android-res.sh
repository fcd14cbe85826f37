#!/bin/sh
# Build step run by Maven in generate-sources: unpacks the AARs that copy-dependencies left in target/aar
# (classes onto the class path, res/ beside them), makes R with Debian's aapt and tells Robolectric where the
# binary resources are. $1 = the build directory (default target).
set -e
T=${1:-target}
mkdir -p "$T/classes" "$T/test-classes" "$T/aar-res" "$T/generated-sources/r"
unpack() { # $1 = aar, $2 = classes dir
  name=$(basename "$1" .aar)
  work="$T/aar-unpacked/$name"
  rm -rf "$work"; mkdir -p "$work"
  unzip -q -o "$1" -d "$work"
  [ -f "$work/classes.jar" ] && { unzip -q -o "$work/classes.jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; }
  if [ -d "$work/res" ] && [ -n "$(ls -A "$work/res")" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/AndroidManifest.xml" | head -1)
    echo "$pkg $work/res" >> "$T/aar-res/list"
  fi
  return 0
}
rm -f "$T/aar-res/list"
for f in "$T"/aar/*.aar; do [ -f "$f" ] && unpack "$f" "$T/classes"; done
for f in "$T"/aar-test/*.aar; do [ -f "$f" ] && unpack "$f" "$T/test-classes"; done
extra=""; pkgs=""
if [ -f "$T/aar-res/list" ]; then
  while read -r pkg dir; do
    extra="$extra -S $dir"; pkgs="$pkgs:$pkg"
  done < "$T/aar-res/list"
fi
aapt package -f -m --auto-add-overlay ${pkgs:+--extra-packages ${pkgs#:}} \
  -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res $extra \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.ixnetor.tongcheng\n' \
  "$T/resources.ap_" "$(pwd)/src/main/AndroidManifest.xml" > "$T/test-classes/com/android/tools/test_config.properties"

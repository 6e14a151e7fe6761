#!/usr/bin/env bash
# Puts the classes of each unpacked AAR on the class path (<build>/classes) and links the app's
# resources with the AARs' resources through Debian's aapt: it writes the R classes to
# <build>/generated-sources/r, the resources apk to <build>/resources.ap_, and the
# test_config.properties by which Robolectric finds them. <build> is the first argument, or target.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$(realpath -m "${1:-target}")
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=()
packages=()
for file in "$target"/aar/*.aar; do
  aar="${file%.aar}"
  [ -d "$aar" ] && fresh=false || fresh=true
  if $fresh; then unzip -qo "$file" 'classes.jar' 'AndroidManifest.xml' 'res/*' -d "$aar" || true; fi
  if $fresh && [ -f "$aar/classes.jar" ]; then
    unzip -qo "$aar/classes.jar" -x 'META-INF/*' -d "$target/classes"
  fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
# RollViewPager, which no registry serves (its RollPagerView is a stand-in), gets its R too: its ids
# table, com.jude.rollviewpager.ViewIds, reads it.
packages+=(com.jude.rollviewpager)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
root=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.caldario.epaper
PROPS

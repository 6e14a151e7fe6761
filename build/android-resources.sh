#!/usr/bin/env bash
# Puts the classes of each unpacked AAR on the class path (target/classes) and links the app's
# resources with the AARs' resources through Debian's aapt: it writes the R classes to
# target/generated-sources/r, the resources apk to target/resources.ap_, and the
# test_config.properties by which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=()
packages=()
for file in "$target"/aar/*.aar; do
  aar="${file%.aar}"
  [ -d "$aar" ] && continue_unpack=false || continue_unpack=true
  if $continue_unpack; then unzip -qo "$file" 'classes.jar' 'AndroidManifest.xml' 'res/*' -d "$aar" || true; fi
  if $continue_unpack && [ -f "$aar/classes.jar" ]; then
    (cd "$target/classes" && unzip -qo "../../$aar/classes.jar" -x 'META-INF/*')
  fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
root=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$root/$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.caldario.epaper
PROPS

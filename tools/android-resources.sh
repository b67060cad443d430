#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the
# compile path (target/classes), and has Debian's aapt make the R classes of the app and of each
# library, the resource package Robolectric loads, and Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
unpacked=$target/aar-unpacked
stamp=$target/aars/.unpacked
if [ ! -f "$stamp" ] || [ -n "$(find "$target/aars" -newer "$stamp" -name '*.aar')" ]; then
  rm -rf "$unpacked"; mkdir -p "$unpacked"
  for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then (cd "$target/classes" && unzip -qo "$dir/classes.jar"); fi
    if [ -d "$dir/res" ]; then
      # aapt v1 does not take three aapt2-era forms
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  done
  touch "$stamp"
fi
res_args=(); packages=()
for dir in "$unpacked"/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.renrinix.veltanor_android
PROPS

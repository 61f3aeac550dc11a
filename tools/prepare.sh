#!/usr/bin/env bash
# Run by Maven (generate-sources), after the AARs are unpacked into target/aar:
# 1. copies src/main/java into target/built-src, less the files that not-built.txt lists;
# 2. packages src/main/res with each AAR's res through aapt, writing R for the app, com.gallelio and each AAR;
# 3. writes the test config that tells Robolectric where the manifest, resources and assets are;
# 4. makes the catalogue stand-in's TLS certificate for 127.0.0.1, which the tests' JVM trusts (pom.xml's argLine).
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
target=$root/target

rm -rf "$target/built-src"
cp -r src/main/java "$target/built-src"
sed '/^\s*\(#\|$\)/d' not-built.txt | while read -r f; do rm -f "$target/built-src/${f#src/main/java/}"; done

# aapt v1 rejects some resources of newer AARs: clean copies of them
rm -rf "$target/aar-res" && mkdir -p "$target/aar-res"
res_args=() packages=(com.gallelio)
for dir in "$target"/aar/*/; do
  name=$(basename "$dir")
  [ -d "$dir/res" ] || continue
  cp -r "$dir/res" "$target/aar-res/$name"
  find "$target/aar-res/$name" -name '*.xml' -print0 | xargs -0 sed -i -E \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<id name="([^"]*)" ?/>#<item type="id" name="\1"/>#g' \
    -e 's#"@id/#"@+id/#g'
  res_args+=(-S "$target/aar-res/$name")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

mkdir -p src/main/assets "$target/generated-sources/r"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_resources=$root/src/main/res
android_merged_assets=$root/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.ebooksstudio.free.books
PROPS

[ -f "$target/catalogue.p12" ] || keytool -genkeypair -alias catalogue -keyalg RSA -validity 3650 -dname CN=127.0.0.1 \
  -ext SAN=ip:127.0.0.1 -storetype PKCS12 -keystore "$target/catalogue.p12" -storepass catalogue -keypass catalogue

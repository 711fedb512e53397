#!/usr/bin/env bash
# Build step run by Maven (maven-antrun-plugin): unpacks the AndroidX AARs, links the app's and the
# libraries' resources with aapt into target/vendor.ap_ (read by Robolectric), writes the libraries'
# R classes, and unzips the AAR classes into target/classes (test AARs into target/test-classes).
# Usage: build-android.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")" && pwd)

unpack() { # $1 = main | test, $2 = class folder
  local aar dir
  for aar in "$target/aars/$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$target/aar/$1/$(basename "$aar" .aar)"
    [ -d "$dir" ] && continue
    mkdir -p "$dir" "$2"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
    if [ -d "$dir/res" ]; then
      # aapt 1 reads neither <id name=".."/> in values nor the API 31 attribute android:lStar.
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
        -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' {} +
    fi
  done
}
unpack main "$target/classes"
unpack test "$target/test-classes"

res=(-S "$base/src/main/res")
packages=()
for dir in "$target"/aar/main/*/; do
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
# Robolectric's manifest for tests: the app's, plus the ComponentActivity that createComposeRule starts (Robolectric reads the
# activities from the manifest inside vendor.ap_).
sed 's#</application>#<activity android:name="androidx.activity.ComponentActivity" android:exported="false"/></application>#' \
  "$base/src/main/AndroidManifest.xml" > "$target/test-manifest.xml"
mkdir -p "$target/manifest" && cp "$target/test-manifest.xml" "$target/manifest/AndroidManifest.xml"
gen="$target/generated-sources/aapt"
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$target/manifest/AndroidManifest.xml" -I "$framework" "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$gen" -F "$target/vendor.ap_"
# The app's own R is the committed src/main/java/ir/rensaza/vendor/R.java.
rm -f "$gen/ir/rensaza/vendor/R.java"

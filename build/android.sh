#!/usr/bin/env bash
# Unpacks each AAR that Maven copied out, puts its classes beside the app's (the test-only AARs'
# beside the tests'), and makes R for the app and every library package, and the resource apk
# that Robolectric loads.
set -euo pipefail
target=$1
cd "$(dirname "$0")/.."
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
unpack() { # aar, classes dir
  local dir=${1%.aar}
  rm -rf "$dir" && unzip -qo "$1" -d "$dir"
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d "$2"
}
res=() packages=()
for aar in "$target"/aar/*.aar; do
  unpack "$aar" "$target/classes"
  dir=${aar%.aar}
  [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
for aar in "$target"/aar-test/*.aar; do
  unpack "$aar" "$target/test-classes"
done
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$target/resources.ap_"

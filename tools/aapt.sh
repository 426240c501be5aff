#!/usr/bin/env bash
# Called by maven-antrun-plugin (<exec executable="bash">) in generate-sources:
#   aapt.sh <basedir> <build dir> <framework-res.apk> [extra R packages, colon-separated]
#  1. unzips every AAR copied by maven-dependency-plugin (target/aar-files/*.aar) to target/aars/<name>/
#  2. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes, so the AAR classes are on
#     both the compile and the test class path (target/classes is on both)
#  3. runs aapt (v1): app res first, then every AAR's res as overlay; one R class per library
#     package (--extra-packages), package names read from each AAR's AndroidManifest.xml
set -euo pipefail
BASE=$1; TARGET=$2; FRAMEWORK=$3; MORE_PKGS=${4:-}
AAR_FILES=$TARGET/aar-files
AARS=$TARGET/aars
CLASSES=$TARGET/classes
GEN=$TARGET/generated-sources/r
OUT=$TARGET/android
MANIFEST=$BASE/src/main/AndroidManifest.xml

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

mkdir -p "$AARS" "$CLASSES" "$GEN" "$OUT"

res_args=(-S "$BASE/src/main/res")
[ -d "$BASE/src/main/assets" ] && res_args+=(-A "$BASE/src/main/assets")
pkgs=()
for aar in "$AAR_FILES"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$AARS/$name
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$CLASSES"
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$CLASSES"; done
    # aapt v1 doesn't know the aapt2 shorthand <id name="x"/> (lifecycle 2.3, savedstate 1.1):
    # rewrite it to <item type="id" name="x"/>
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec \
        sed -E -i 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
    touch "$dir/.unpacked"
  fi
  pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  has_res=no
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    res_args+=(-S "$dir/res"); has_res=yes
  fi
  # a library needs its own R if it has resources or its R.txt lists any (it may use its deps' ids)
  if [ -n "$pkg" ] && { [ $has_res = yes ] || [ -s "$dir/R.txt" ]; }; then pkgs+=("$pkg"); fi
done

# packages the app's code imports an R from without an AAR of that package (e.g. butterknife.R)
if [ -n "$MORE_PKGS" ]; then IFS=: read -r -a more <<< "$MORE_PKGS"; pkgs+=("${more[@]}"); fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
set -x
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$OUT/resources.ap_"

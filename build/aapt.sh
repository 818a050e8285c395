#!/usr/bin/env bash
# Resource step, run by maven-antrun in generate-sources.
#   args: <basedir> <target dir> <app package>
# Makes: target/generated-sources/r/**/R.java (app + every AAR package), the app's R2.java,
#        target/resources.ap_, target/merged-assets/, target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
BASE=$1; T=$2; PKG=$3
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
GEN=$T/generated-sources/r
MANIFEST=$BASE/src/main/AndroidManifest.xml
rm -rf "$GEN" "$T/merged-assets" "$T/aars" "$T/test-aars"; mkdir -p "$GEN" "$T/merged-assets" "$T/aars" "$T/classes" "$T/test-classes"

# Unpack AARs (copied by maven-dependency-plugin) and put their classes where javac/kotlinc/surefire look.
# aar-files/main = compile+runtime scope; aar-files/all also has the test-only ones (androidx.test:monitor ...)
unpack_classes() { # <aar> <classes dir>
  local aar=$1 dest=$2 d=$T/aars/$(basename "$1" .aar)
  mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qq -o "$j" -x 'META-INF/MANIFEST.MF' '*module-info.class' -d "$dest" 2>/dev/null || [ $? -eq 11 ]; }
  done
  return 0
}
for aar in "$T"/aar-files/main/*.aar; do unpack_classes "$aar" "$T/classes"; done
for aar in "$T"/aar-files/all/*.aar; do
  [ -f "$T/aar-files/main/$(basename "$aar")" ] || { unpack_classes "$aar" "$T/test-classes"; mkdir -p "$T/test-aars"; mv "$T/aars/$(basename "$aar" .aar)" "$T/test-aars/"; }
done

res_args=(); asset_args=()
[ -d "$BASE/src/main/res" ] && res_args+=(-S "$BASE/src/main/res")
if [ -d "$BASE/src/main/assets" ]; then asset_args+=(-A "$BASE/src/main/assets"); cp -r "$BASE/src/main/assets/." "$T/merged-assets/"; fi
# framework attr names known to aapt (API 29), for the normalizer
[ -s "$T/fw-attrs.txt" ] || "$AAPT" dump resources "$FW" | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$T/fw-attrs.txt"
[ -s "$T/fw-res.txt" ] || "$AAPT" dump resources "$FW" | sed -n 's/.*spec resource 0x[0-9a-f]* android:\([a-z]*\/[A-Za-z0-9_.]*\):.*/\1/p' | sort -u > "$T/fw-res.txt"
# normalized copies of every AAR's res (see build/AarRes.java); -S earlier wins, app res first
rm -rf "$T/aar-res"
while read -r dir; do res_args+=(-S "$dir"); done < <(java "$BASE/build/AarRes.java" normalize "$T/aars" "$T/aar-res" "$T/fw-attrs.txt")
for d in $(ls -d "$T"/aars/*/ | sort); do
  d=${d%/}
  if [ -d "$d/assets" ] && [ -n "$(find "$d/assets" -type f | head -1)" ]; then
    asset_args+=(-A "$d/assets"); cp -r "$d/assets/." "$T/merged-assets/"
  fi
done

aapt_cmd=("$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FW" --custom-package "$PKG" \
  "${res_args[@]}" "${asset_args[@]}" \
  -J "$GEN" --output-text-symbols "$T" -F "$T/resources.ap_")
printf '%q ' "${aapt_cmd[@]}" > "$T/aapt-command.txt"
"${aapt_cmd[@]}"
# R classes for the library packages, from each AAR's R.txt (only its own symbols) with the app's ids
java "$BASE/build/AarRes.java" lib-r "$T/R.txt" "$T/aars" "$GEN" "$PKG"


# ButterKnife-style R2: same ids as R, constant fields (aapt already emits static final ints for the app)
rdir=$GEN/${PKG//.//}
sed -e 's/^public final class R {/public final class R2 {/' "$rdir/R.java" > "$rdir/R2.java"

# Robolectric binary-resources config
cfg=$T/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<P
android_merged_manifest=$MANIFEST
android_merged_assets=$T/merged-assets
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
P
echo "aapt: $(echo "${res_args[@]}" | grep -o -- '-S' | wc -l) res dirs, $(echo "${asset_args[@]}" | grep -o -- '-A' | wc -l) asset dirs"

#!/usr/bin/env bash
# Android resources and AAR classes for a plain Maven build (no Android SDK, no Gradle).
#
# Input (filled by maven-dependency-plugin copy-dependencies, includeTypes=aar):
#   target/aar/main/*.aar   AARs of scope compile/runtime
#   target/aar/test/*.aar   AARs of scope test (e.g. androidx.test:monitor from Robolectric)
#   target/aar/support/*.aar  support-library AARs: classes only, their res stay out
# Output:
#   target/classes/...            classes.jar (+ libs/*.jar) of every main AAR, unzipped
#   target/test-classes/...       classes.jar (+ libs/*.jar) of every test AAR, unzipped
#   target/generated-sources/r    R.java for the manifest package, for each extra app package ($2,
#                                 colon-separated) and for each AAR package with an R class
#   target/resources.ap_          compiled resources (resources.arsc + binary XML), read by Robolectric
#                                 through com/android/tools/test_config.properties (android_resource_apk)
# Tools: Debian packages aapt (10.0.0), android-framework-res, unzip.
#
# Usage: aapt-res.sh <project basedir> [extra:app:packages]
set -euo pipefail

BASEDIR=${1:?usage: aapt-res.sh <basedir> [extra:packages]}
EXTRA_APP_PACKAGES=${2:-}
T="$BASEDIR/target"
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
APP_RES="$BASEDIR/src/main/res"
APP_ASSETS="$BASEDIR/src/main/assets"
CLASSES="$T/classes"
TEST_CLASSES="$T/test-classes"
EXPLODED="$T/aar-exploded"       # one folder per AAR: res/, R.txt, AndroidManifest.xml
GEN="$T/generated-sources/r"     # added as a source root by build-helper-maven-plugin
GEN_TMP="$T/aapt-tmp/r"
APK="$T/resources.ap_"

die() { echo "aapt-res.sh: $*" >&2; exit 1; }
command -v "$AAPT" >/dev/null 2>&1 || die "'$AAPT' not found (apt-get install aapt android-framework-res unzip)"
command -v unzip >/dev/null 2>&1 || die "unzip not found (apt-get install unzip)"
[ -f "$FRAMEWORK_RES" ] || die "$FRAMEWORK_RES missing (apt-get install android-framework-res)"
[ -f "$MANIFEST" ] || die "$MANIFEST missing"

rm -rf "$EXPLODED" "$GEN_TMP"
mkdir -p "$EXPLODED" "$GEN_TMP" "$GEN" "$CLASSES" "$TEST_CLASSES"

# 1. Explode the AARs; their classes go straight into the class output folders, which are on
#    javac's and surefire's class paths.
unpack_classes() { # <aar dir> <dest>
  local d=$1 dest=$2 j
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
  return 0
}
n_main=0
for aar in "$T"/aar/main/*.aar; do
  [ -f "$aar" ] || continue
  d="$EXPLODED/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'R.txt' 'AndroidManifest.xml' 'assets/*' 2>/dev/null || [ $? -eq 11 ]
  unpack_classes "$d" "$CLASSES"
  n_main=$((n_main + 1))
done
# support-library AARs (ARouter, SmartRefreshLayout were built against them): classes only
for aar in "$T"/aar/support/*.aar; do
  [ -f "$aar" ] || continue
  d="$EXPLODED/support-$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d" 'classes.jar' 'libs/*' 2>/dev/null || [ $? -eq 11 ]
  unpack_classes "$d" "$CLASSES"
done
n_test=0
for aar in "$T"/aar/test/*.aar; do
  [ -f "$aar" ] || continue
  d="$EXPLODED/test-$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d" 'classes.jar' 'libs/*' 2>/dev/null || [ $? -eq 11 ]
  unpack_classes "$d" "$TEST_CLASSES"
  n_test=$((n_test + 1))
done

# 2. Collect the AARs' res/ (app res first: the first -S wins, later ones are overlays) and the
#    packages whose R class the AAR code expects (non-empty R.txt).
declare -A SEEN=()
PKGS=()
add_pkg() { local p=$1; if [ -n "$p" ] && [ -z "${SEEN[$p]:-}" ]; then SEEN[$p]=1; PKGS+=("$p"); fi; return 0; }
manifest_pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
SEEN[$(manifest_pkg "$MANIFEST")]=1
IFS=: read -r -a EXTRA_ARR <<< "$EXTRA_APP_PACKAGES"
for p in "${EXTRA_ARR[@]}"; do add_pkg "$p"; done
LIB_RES=()
LIB_ASSETS=()
for d in "$EXPLODED"/*/; do
  d=${d%/}
  case "$(basename "$d")" in test-*|support-*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then LIB_RES+=(-S "$d/res"); fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then LIB_ASSETS+=(-A "$d/assets"); fi
  if [ -s "$d/R.txt" ]; then add_pkg "$(manifest_pkg "$d/AndroidManifest.xml")"; fi
done

# 3. AAR res are written for aapt2; make them acceptable to aapt (aapt1):
#      <id name="x"/>                        -> <item type="id" name="x"/>
#      <attr format="..." name="android:x"/> -> <attr name="android:x"/>  (framework attr re-declared)
#      "@id/x" in layouts (forward refs)     -> "@+id/x"
find "$EXPLODED" -path '*/res/values*/*.xml' -exec sed -E -i \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
find "$EXPLODED" -path '*/res/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +

ASSETS=(); [ -d "$APP_ASSETS" ] && ASSETS=(-A "$APP_ASSETS")
APP_RES_ARGS=(); [ -d "$APP_RES" ] && APP_RES_ARGS=(-S "$APP_RES")
EXTRA_ARGS=(); [ ${#PKGS[@]} -gt 0 ] && EXTRA_ARGS=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")")

# 4. One aapt run: merged resources -> resources.ap_, and R.java in every package (same ids).
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${APP_RES_ARGS[@]}" "${LIB_RES[@]}" "${ASSETS[@]}" "${LIB_ASSETS[@]}" \
  -J "$GEN_TMP" "${EXTRA_ARGS[@]}" \
  -F "$APK"
{ set +x; } 2>/dev/null

# 5. Touch only the R.java files whose content changed (keeps incremental javac quiet).
(cd "$GEN_TMP" && find . -name R.java) | while read -r f; do
  if ! cmp -s "$GEN_TMP/$f" "$GEN/$f"; then mkdir -p "$(dirname "$GEN/$f")"; cp "$GEN_TMP/$f" "$GEN/$f"; fi
done
(cd "$GEN" && find . -name R.java) | while read -r f; do [ -f "$GEN_TMP/$f" ] || rm -f "$GEN/$f"; done
echo "aapt-res.sh: $n_main main AARs, $n_test test AARs, $(( ${#LIB_RES[@]} / 2 )) AAR res dirs, $(cd "$GEN" && find . -name R.java | wc -l) R classes -> $APK"

#!/usr/bin/env bash
# Android resource step of the Maven build (no Gradle or Android SDK here).
# Run by exec-maven-plugin in generate-sources:  bash android-res.sh ${project.basedir} ${project.build.directory}
#  1. unpacks the AARs that maven-dependency-plugin copied to target/aars/main (compile
#     scope) and target/aars/test (test scope) into target/aar/<groupId.artifactId-version>/
#  2. extracts each AAR's classes.jar (+ libs/*.jar) into target/classes (main) or
#     target/test-classes (test), so javac and surefire see them
#  3. runs aapt (v1) over src/main/res + every library res/ and src/main/assets, writing
#     target/resources.ap_ and R.java for the app and every library package
#  4. writes com/android/tools/test_config.properties (read by Robolectric) into test-classes
# Needs: bash, unzip, aapt and android-framework-res (Debian packages).
set -euo pipefail

BASE=$(cd "${1:-.}" && pwd)
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=$(mkdir -p "${2:-$BASE/target}" && cd "${2:-$BASE/target}" && pwd)
MANIFEST="$BASE/src/main/AndroidManifest.xml"
GEN="$T/generated-sources/r"
APK="$T/resources.ap_"

command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

manifest_package() {  # package attribute of an AndroidManifest.xml
  tr '\n' ' ' < "$1" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p'
}

rm -rf "$T/aar" "$GEN"
mkdir -p "$T/aar" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

res_args=(-S "$BASE/src/main/res")          # first -S wins: app overrides libraries
asset_args=()
if [ -d "$BASE/src/main/assets" ]; then asset_args=(-A "$BASE/src/main/assets"); fi
pkgs="lib.waktusolat.mxh:selvolin.qurantranslations:com.velvatia.myemoji:com.daltalor.mylibrary:com.mikepenz.iconics:com.facebook"  # R classes the sources import besides the app's

unpack_all() {  # $1 dir of .aar files, $2 classes destination, $3 "yes" = use resources
  local src=$1 dest=$2 use_res=$3 aar d pkg j
  if [ ! -d "$src" ]; then return 0; fi
  for aar in "$src"/*.aar; do
    if [ ! -f "$aar" ]; then continue; fi
    d="$T/aar/$(basename "$aar" .aar)"
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$dest"; fi
    for j in "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest"; fi
    done
    if [ "$use_res" != yes ]; then continue; fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res_args+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then            # the library's code uses its own R class
      pkg=$(manifest_package "$d/AndroidManifest.xml")
      case ":$pkgs:" in
        *":$pkg:"*) ;;
        *) pkgs="${pkgs:+$pkgs:}$pkg" ;;
      esac
    fi
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
}

unpack_all "$T/aars/main" "$T/classes" yes
unpack_all "$T/aars/test" "$T/test-classes" no

extra=()
if [ -n "$pkgs" ]; then extra=(--extra-packages "$pkgs"); fi

aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" -F "$APK" "${extra[@]}"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$(manifest_package "$MANIFEST")
EOF

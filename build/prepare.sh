#!/usr/bin/env bash
# Build step run by Maven in the initialize phase (pom.xml, maven-antrun-plugin):
# unpacks each AAR that maven-dependency-plugin copied to target/aar, puts its classes on the
# class path (target/classes; androidx.test:monitor in target/test-classes), then runs Debian's aapt
# over src/main/res and every library's res/ to make R and the resources APK, and writes the
# com/android/tools/test_config.properties that Robolectric reads.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t="$root/target"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/aapt"
res=() pkgs=()
for a in "$t"/aar/*.aar; do
    n=$(basename "$a" .aar); d="$t/aar-x/$n"
    if [ ! -d "$d" ]; then
        mkdir -p "$d"; unzip -qo "$a" -d "$d"
    fi
    dest="$t/classes"; case "$n" in monitor-*) dest="$t/test-classes";; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$dest" -x 'META-INF/*'
    done
    if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m -J "$t/generated-sources/aapt" -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res[@]}" "${assets[@]}" --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=jaltero.lms.eep
PROPS

#!/usr/bin/env bash
# Android build steps that Maven lacks, run by the pom in generate-sources.
# 1. Unpacks each AAR that Maven copied to target/aar: its classes.jar (and libs/*.jar) go into
#    target/classes, which is on the compile and the test class path; its res/ goes to aapt.
# 2. Debian's aapt compiles src/main/res with the AARs' res against framework-res.apk ($1), writes
#    R.java for the app and for each AAR package, and the resource APK that Robolectric loads.
# 3. Names the manifest and that APK in com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
framework="$1"
cd "$(dirname "$0")/.."
top=$(pwd)
out=target
rm -rf "$out/aar-x" "$out/generated-sources/r"
mkdir -p "$out/aar-x" "$out/classes/com/android/tools" "$out/generated-sources/r"
res=()
packages=()
for aar in "$out"/aar/*.aar; do
    dir="$out/aar-x/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # exit code 11: the jar holds nothing but META-INF (support-v4 is such an empty umbrella)
        if [ -f "$jar" ]; then unzip -qqo "$jar" -d "$out/classes" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f --auto-add-overlay -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$framework" -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/resources.ap_"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/$out/resources.ap_
android_custom_package=com.rensalor.gfccernay
PROPS

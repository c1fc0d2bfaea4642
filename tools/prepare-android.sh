#!/usr/bin/env bash
# Makes the AARs usable on the JVM: their classes go into the classes directory (so that
# javac and the tests see them), Debian's aapt makes R.java for the app and for each library
# package plus the resource apk, and Robolectric is told where the manifest and that apk are.
# Argument: the build directory (target).
set -eu
t=$1
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=()
pkgs=()
for a in "$t"/aars/*.aar; do
    d=${a%.aar}/
    if [ ! -f "$d/.on-classpath" ]; then
        mkdir -p "$d" && (cd "$d" && jar xf "$a")
        for j in "$d"classes.jar "$d"libs/*.jar; do
            [ -f "$j" ] && (cd "$t/classes" && jar xf "$j")
        done
        touch "$d/.on-classpath"
    fi
    [ -d "$d/res" ] && res+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    fi
done
rm -rf "$t/classes/module-info.class" "$t/classes/META-INF/versions"
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.velleren.user.lyali
CONF

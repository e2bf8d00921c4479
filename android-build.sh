#!/bin/bash
# Run by Maven (pom.xml) before compiling. Maven puts no AAR on a class path and has no Android
# resource step, so this unpacks each AAR that Maven copied to target/aar onto the class path
# (target/classes), links src/main/res with the AARs' res/ through Debian's aapt into R classes
# and a resources apk, and tells Robolectric where that apk is.
set -e
cd "$(dirname "$0")"
classes=target/classes
mkdir -p $classes/com/android/tools target/gen target/aar-unpacked
res=()
packages=()
for aar in target/aar/*.aar; do
    dir=target/aar-unpacked/$(basename "$aar" .aar)
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qqo "$jar" -x '*.kotlin_module' 'META-INF/*' -d $classes; fi
    done
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then packages+=($(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)); fi
done
rm -rf target/gen/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J target/gen -F target/resources.apk
javac -nowarn -d $classes $(find target/gen -name R.java)
cat > $classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/target/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.tormeren.dev.ganitformulahindi
EOF

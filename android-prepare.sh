#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the support library AARs that
# maven-dependency-plugin copied into target/aars (their classes go to target/classes), then runs
# aapt to make R.java (the app's and the support packages') and the resource package that
# Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
target=target
gen=$target/generated-sources/r
mkdir -p $target/classes $target/test-classes/com/android/tools $target/aar "$gen"

for aar in $target/aars/*.aar; do
    name=$(basename "$aar" .aar)
    rm -rf "$target/aar/$name"
    unzip -q -o "$aar" -d "$target/aar/$name"
    for jar in "$target/aar/$name"/classes.jar "$target/aar/$name"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d $target/classes
    done
done

# AARs that only the tests use (androidx.test, which Robolectric needs) go to target/test-classes.
for aar in $target/aars-test/*.aar; do
    [ -f "$target/aars/$(basename "$aar")" ] && continue
    unzip -p "$aar" classes.jar > $target/test.jar
    unzip -q -o $target/test.jar -d $target/test-classes
done
rm -f $target/test.jar

res_args=(-S src/main/res)
for name in design appcompat-v7 recyclerview-v7 transition; do
    res_args+=(-S "$target/aar/$name/res")
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" \
    --custom-package com.telrolia.android \
    --extra-packages android.support.design:android.support.v7.appcompat:android.support.v7.recyclerview:android.support.transition \
    "${res_args[@]}" \
    -F $target/resources.ap_
# BuildConfig.java and Manifest.java are the project's own sources.
find "$gen" \( -name Manifest.java -o -name BuildConfig.java \) -delete

cat > $target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.telrolia.android
PROPS

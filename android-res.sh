#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven listed in target/aars.txt, puts their
# classes on the class path (target/classes), links the app's and their resources with Debian's
# aapt into target/resources.ap_ and R.java, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
tr ':' '\n' < "$T/aars.txt" | sort > "$T/aars.now"
if ! cmp -s "$T/aars.now" "$T/aar/list" 2>/dev/null; then
    # Another AAR list: stale classes from the old one must not stay.
    rm -rf "$T/aar" "$T/classes"
    mkdir -p "$T/aar" "$T/classes"
    while read -r aar; do
        d=$T/aar/$(basename "$aar" .aar)
        unzip -q -o "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
        done
        if [ -d "$d/res" ]; then
            # What aapt v1 can't read: API 30+ folders, <id>, formats on android: attrs, forward
            # @id references and percent dimens.
            rm -rf "$d"/res/*-v3[0-9]*
            find "$d/res" -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
                -e 's#"@id/#"@+id/#g' \
                -e 's#<dimen name="([^"]*)">([-0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
        fi
    done < "$T/aars.now"
    cp "$T/aars.now" "$T/aar/list"
fi

res_args=() packages=()
for d in "$T"/aar/*/; do
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        res_args+=(-S "$d/res")
        packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.dordario.doutu
EOF

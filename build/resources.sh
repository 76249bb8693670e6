#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (classes.jar into target/aar-classes, res/ beside it),
# then packages src/main/res with the AARs' res through Debian's aapt, writing R for the app, the other
# R packages that the code imports and every AAR package, and the resource table that Robolectric reads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=${1:-$base/target}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
app_packages="com.valdevan.faceim.camera com.valdevan.faceim.chat com.valdevan.faceim.cv com.valdevan.faceim.discover
com.valdevan.faceim.entry com.valdevan.faceim.gallery com.valdevan.faceim.libemoj com.valdevan.faceim.libupdate
com.valdevan.faceim.loginmodel com.valdevan.faceim.mediagallery com.valdevan.faceim.mediaplayer
com.valdevan.faceim.push.push com.valdevan.faceim.recyclerview com.valdevan.faceim.relation com.valdevan.faceim.service
com.valdevan.faceim.slavegame com.valdevan.faceim.style com.valdevan.faceim.usersettings"

mkdir -p "$target/aar-classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=(-S "$base/src/main/res")
packages=$app_packages
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar/$name
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' 2>/dev/null -d "$target/aar-classes" || [ $? = 11 ]
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages="$packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/faceim.ap_" \
    --extra-packages "$(echo $packages | tr ' ' ':')"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/faceim.ap_
android_custom_package=com.valdevan.faceim
PROPS
# The project's own com/valdevan/faceim/Manifest.java holds the custom permissions: keep that one.
rm -f "$target/generated-sources/r/com/valdevan/faceim/Manifest.java"

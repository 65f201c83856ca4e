#!/usr/bin/env bash
# Maven's generate-sources step (see pom.xml). Maven puts no AAR on a class path, so this unpacks
# the AARs that maven-dependency-plugin copied to target/aar: the support libraries' classes join
# the app's classes, androidx.test's join the test classes. One Debian aapt run then makes R for
# the app and for every library package, and the resource apk that Robolectric loads through
# com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
mkdir -p "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
pkgs=()
for aar in $(find "$t/aar" -name '*.aar' | sort); do
    x=$t/aar-x/${aar#"$t/aar/"}
    rm -rf "$x" && mkdir -p "$x" && unzip -qo "$aar" -d "$x"
    if [[ $aar == "$t/aar/androidx/"* ]]; then
        unzip -qo "$x/classes.jar" -d "$t/test-classes"
        continue
    fi
    unzip -qo "$x/classes.jar" -d "$t/classes"
    [ -d "$x/res" ] && res+=(-S "$x/res")
    [ -s "$x/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml")")
done
aapt package -f -m -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.lanrelin.satellite
EOF

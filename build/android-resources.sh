#!/bin/sh
# Unpacks the AARs that Maven copied (their classes go on the class path, their resources to aapt)
# and links src/main/res, the AARs' res and src/main/assets against the framework into R.java and
# the resource apk that Robolectric loads.
# usage: android-resources.sh <target dir> <framework-res.apk>
set -e
target=$1
framework=$2
mkdir -p "$target/classes" "$target/test-classes" "$target/aar" "$target/generated-sources/r"

res_args=""
packages=""
for kind in main test; do
    for aar in "$target/aars/$kind"/*.aar; do
        [ -f "$aar" ] || continue
        name=$(basename "$aar" .aar)
        # an AAR that the main code has is not unpacked again for the tests
        if [ "$kind" = test ] && [ -f "$target/aars/main/$name.aar" ]; then continue; fi
        dir="$target/aar/$name"
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        if [ "$kind" = main ]; then classes="$target/classes"; else classes="$target/test-classes"; fi
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*' >/dev/null 2>&1
        done
        if [ "$kind" = main ] && [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
            res_args="$res_args -S $dir/res"
            package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
            packages="$packages${packages:+:}$package"
        fi
    done
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I "$framework" \
    -S src/main/res $res_args \
    -A src/main/assets \
    ${packages:+--extra-packages $packages} \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

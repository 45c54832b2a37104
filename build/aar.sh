#!/bin/sh
# Puts the AARs that Maven copied on the class paths and runs Debian's aapt: R for the app, klib and
# each AAR's package, and target/resources.ap_, which Robolectric loads.
set -e
cd "$(dirname "$0")/.."
unpack() {
    for a in target/$1/*.aar; do
        [ -f "$a" ] || continue
        d=target/aar/$(basename "$a" .aar)
        mkdir -p "$d" "$2"
        unzip -qo "$a" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d "$2"
        done
        [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && RES="$RES -S $d/res"
        [ "$1" = aars ] && PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    done
    true
}
RES= PKGS=greatideas4ap.com.klib
unpack aars target/classes
unpack test-aars target/test-aar-classes
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    --extra-packages "$PKGS" -F target/resources.ap_

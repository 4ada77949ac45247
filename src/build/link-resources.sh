#!/bin/bash
# Run by Maven (process-sources): unpacks the AARs copied to target/aar, puts their classes on
# both class paths (target/classes), links their resources with the app's through Debian's aapt
# into target/app.apk (read by Robolectric) and compiles the R classes into target/classes.
set -e
cd target
rm -rf aarx r && mkdir -p aarx r classes
res=() pkgs=
for aar in aar/*.aar; do
    d=aarx/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d classes -x 'META-INF/*'
    done
    if [ -d "$d/res" ]; then
        # aapt1 rejects <id name=.../> and does not know API 31's android:lStar.
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
        res+=(-S "$d/res")
    fi
    pkgs=$pkgs${pkgs:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
    -A ../src/main/assets -J r -F app.apk --extra-packages "$pkgs"
javac -nowarn -d classes $(find r -name '*.java')

#!/usr/bin/env bash
# Does for Maven what the Android Gradle plugin does before javac:
# unpacks the (jetified) AARs, puts their classes into target/classes,
# runs aapt once over the app's, the stand-ins' and every AAR's resources, which writes
# target/resources.ap_ and the R classes of every package, and makes ButterKnife's R2 copies.
# Usage: build/android-res.sh <framework-res.apk>
set -euo pipefail
framework=$1
target=target
aar_dir=$target/aar
gen=$target/generated-sources/r

rm -rf "$aar_dir" "$gen"
mkdir -p "$aar_dir" "$gen" "$target/classes"

res_args=()
packages=()
for aar in "$target"/aars-jetified/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$aar_dir/$name
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes"
    fi
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
    if [ -d "$dir/res" ]; then
        # aapt 10 does not read AAPT2's short form of an id item.
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
        res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done

# The app's own modules, read from one res tree, and the stand-ins' packages (stubs/res).
packages+=(com.dravovo.base com.dravovo.mine com.dravovo.mass com.dovar.dtoast com.github.cirno_poi.verifyedittextlibrary)
extra=$(IFS=:; echo "${packages[*]}")

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res -S stubs/res "${res_args[@]}" "${assets[@]}" \
    -I "$framework" \
    -J "$gen" \
    -F "$target/resources.ap_" \
    --extra-packages "$extra"

# ButterKnife's R2: the same ids under another name, for annotations in library modules.
for module in base mine mass; do
    dir=$gen/com/dravovo/$module
    sed 's/\bclass R\b/class R2/; s/\bprivate R()/private R2()/' "$dir/R.java" > "$dir/R2.java"
done

#!/usr/bin/env bash
# Unpacks the AAR dependencies (copied by maven-dependency-plugin into target/aar) onto the
# class path and runs aapt over the app's and the libraries' resources: R classes into
# target/generated-sources/r, the linked resources (for Robolectric) into target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# These packages keep the R classes committed in src/main/java.
KEEP_R="androidx.coordinatorlayout androidx.lifecycle.runtime androidx.lifecycle.viewmodel.savedstate"
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/aar/x"

res_args=()
packages=()
unpack() { # aar, class folder, whether its resources are linked
    local aar=$1 dest=$2 name x
    name=$(basename "$aar" .aar)
    x="$T/aar/x/$name"
    if [ ! -d "$x" ]; then
        mkdir -p "$x"
        unzip -q -o "$aar" -d "$x"
        for jar in "$x/classes.jar" "$x"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
        done
        if [ -d "$x/res" ]; then
            find "$x/res" -maxdepth 1 -type d -regex '.*-v\(3[1-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
            find "$x/res" -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#"@id/#"@+id/#g' \
                -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' \
                -e '/<declare-styleable/,/<\/declare-styleable>/ s#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
                -e '/<declare-styleable/,/<\/declare-styleable>/ s#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
        fi
    fi
    [ "$3" = yes ] || return 0
    [ -d "$x/res" ] && res_args+=(-S "$x/res")
    if [ -s "$x/R.txt" ]; then
        local pkg
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
        case " $KEEP_R " in *" $pkg "*) ;; *) packages+=("$pkg") ;; esac
    fi
}

for aar in "$T"/aar/main/*.aar; do unpack "$aar" "$T/classes" yes; done
for aar in "$T"/aar/test/*.aar; do
    [ -f "$T/aar/main/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes" no
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" \
    -F "$T/resources.ap_"

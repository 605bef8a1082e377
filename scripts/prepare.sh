#!/usr/bin/env bash
# Runs at Maven's generate-sources: lays out what javac, kotlinc, aapt and Robolectric read.
#  1. copies src/main/java into $T/included-src, less the files named in excluded-sources.txt
#  2. puts each AAR's classes on the class path ($T/classes) and hands its res/ to aapt
#  3. one aapt run per program manifest: R classes for every R package, and the resource apk
#  4. Robolectric's test_config.properties per program under $T/test-config/<program>
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
T=${1:-$ROOT/target}
cd "$ROOT"

# 1. sources
rm -rf "$T/included-src"; mkdir -p "$T/included-src"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) \
  | sed 's|^|src/main/java/|' | { grep -vxF -f <(grep -v '^#' excluded-sources.txt | sed '/^$/d') || true; } \
  | sed 's|^src/main/java/||' | (cd src/main/java && xargs -r cp --parents -p -t "$T/included-src")

# 2. AARs
mkdir -p "$T/classes"
RES_ARGS=(); PKGS=()
for f in "$T"/aar-files/*.aar; do
  aar="$T/aars/$(basename "$f" .aar)"
  [ -d "$aar" ] || { mkdir -p "$aar"; (cd "$aar" && unzip -qo "$f"); }
done
for f in "$T"/aar-files/*.aar; do
  aar="$T/aars/$(basename "$f" .aar)"
  [ -f "$aar/classes.jar" ] || continue
  if [ ! -f "$aar/.unpacked" ]; then
    (cd "$T/classes" && unzip -qo "$aar/classes.jar" -x 'META-INF/*')
    for lib in "$aar"/libs/*.jar; do [ -f "$lib" ] && (cd "$T/classes" && unzip -qo "$lib" -x 'META-INF/*'); done
    touch "$aar/.unpacked"
  fi
  # androidx 1.0.0 AARs are the support library 28 ones under new class names, with the same resource
  # files: aapt takes those once (the support copy); the androidx package still gets its R class
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    sig=$(cd "$aar/res" && find . -type f | sort | md5sum | cut -d' ' -f1)
    twin=""
    case "$(basename "$aar")" in androidx.*) for o in "$T"/aars/com.android.support.*/res; do
      [ -d "$o" ] && [ "$(cd "$o" && find . -type f | sort | md5sum | cut -d' ' -f1)" = "$sig" ] && twin=1; done;; esac
    [ -n "$twin" ] || RES_ARGS+=(-S "$aar/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
done
# R packages that the code imports, beside the app's own
PKGS+=($(grep -v '^#' scripts/r-packages.txt | sed '/^$/d'))
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx 'com.torretro.dazhongcx.chuz' | paste -sd: -)

# 3. resources
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r" "$T/res-out"
for prog in driver host; do
  man=src/$prog/AndroidManifest.xml
  [ -f "$man" ] || continue
  J=(); [ $prog = driver ] && J=(-J "$T/generated-sources/r" --extra-packages "$EXTRA")
  aapt package -f -m --auto-add-overlay -M "$man" -S src/main/res "${RES_ARGS[@]}" -A src/main/assets \
    -I "$FW" "${J[@]}" -F "$T/res-out/$prog.ap_"
  cfg="$T/test-config/$prog/com/android/tools"; mkdir -p "$cfg"
  printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.torretro.dazhongcx.chuz\n' \
    "$T/res-out/$prog.ap_" "$ROOT/$man" > "$cfg/test_config.properties"
done

# 5. the native libraries' stand-ins (stubs/native/*.c) for java.library.path ($T/native)
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$T/native"
for c in stubs/native/*.c; do
  so="$T/native/lib$(basename "$c" .c).so"
  [ "$so" -nt "$c" ] || gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$so" "$c"
done

#!/usr/bin/env bash
# Android build step run by Maven (exec-maven-plugin, phase generate-sources), after
# maven-dependency-plugin has copied the AARs and apklibs of the dependency tree to target/aar/.
#  1. unzips each AAR; its classes.jar (and libs/*.jar) into target/classes, so javac and surefire see them
#  2. unzips each apklib; its sources (less those that need an older android.jar) into
#     target/generated-sources/apklib, which build-helper adds to the compile
#  3. runs Debian's aapt over src/main/res + every library's res/:
#       R.java for the app package and every library package (--extra-packages) -> target/generated-sources/r
#       the binary resource apk Robolectric loads                                 -> target/aapt/resources.ap_
# Usage: android-prepare.sh <basedir> <build directory>
set -euo pipefail
basedir=$1
target=$2
framework_res=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

for tool in aapt unzip; do
  if ! command -v "$tool" >/dev/null 2>&1; then
    echo "ERROR: '$tool' not found: run scripts/install-build-deps.sh" >&2
    exit 1
  fi
done
if [ ! -f "$framework_res" ]; then
  echo "ERROR: $framework_res not found: run scripts/install-build-deps.sh" >&2
  exit 1
fi

aar_dir=$target/aar
classes=$target/classes
out=$target/aapt
gen=$target/generated-sources/r
apklib_src=$target/generated-sources/apklib
rm -rf "$out" "$gen" "$apklib_src"
mkdir -p "$out" "$gen" "$classes" "$apklib_src"

shopt -s nullglob
unpack_aars() { # <dir with *.aar> <classes dir>
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    local dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
unpack_aars "$aar_dir" "$classes"
unpack_aars "$target/aar-test" "$target/test-classes"

for apklib in "$aar_dir"/*.apklib; do
  dir=${apklib%.apklib}
  rm -rf "$dir"
  unzip -q -o "$apklib" -d "$dir"
  cp -r "$dir"/src/. "$apklib_src"/
done
# PullToRefresh's WebView classes use android.util.FloatMath, gone since API 23; the app uses none of them.
find "$apklib_src" -name 'PullToRefreshWebView*.java' -delete
# ViewPagerIndicator's IcsLinearLayout hides a method that LinearLayout made protected; the app uses
# neither it nor the two indicators built on it.
rm -f "$apklib_src"/com/viewpagerindicator/{IcsLinearLayout,TabPageIndicator,IconPageIndicator}.java

# App resources first: with several -S the leftmost wins on a duplicate.
args=(-S "$basedir/src/main/res")
[ -d "$basedir/src/main/assets" ] && args+=(-A "$basedir/src/main/assets")
packages=()
for dir in "$aar_dir"/*/; do
  dir=${dir%/}
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
if [ ${#packages[@]} -gt 0 ]; then
  args+=(--extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)")
fi

cp "$basedir/src/main/AndroidManifest.xml" "$out/AndroidManifest.xml"

aapt package -f -m --auto-add-overlay \
  -M "$basedir/src/main/AndroidManifest.xml" \
  -I "$framework_res" \
  -J "$gen" \
  -F "$out/resources.ap_" \
  "${args[@]}"

# aapt also writes Manifest.java for the manifest's <permission>s; the committed copy in src/main/java wins.
while IFS= read -r -d '' f; do
  rel=${f#"$gen"/}
  if [ -f "$basedir/src/main/java/$rel" ]; then
    rm -f "$f"
  fi
done < <(find "$gen" -name '*.java' -print0)

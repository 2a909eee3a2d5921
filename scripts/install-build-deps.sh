#!/usr/bin/env bash
# Debian packages the Maven build needs (x86_64 and arm64 alike):
#   aapt                  -> R.java + the binary resource apk (build/android-prepare.sh)
#   android-framework-res -> /usr/share/android-framework-res/framework-res.apk, aapt's -I
#   unzip                 -> unpacking the AARs and apklibs
set -euo pipefail
packages=(aapt android-framework-res unzip)
missing=()
for p in "${packages[@]}"; do
  dpkg-query -W -f='${Status}' "$p" 2>/dev/null | grep -q 'install ok installed' || missing+=("$p")
done
if [ ${#missing[@]} -gt 0 ]; then
  sudo=
  [ "$(id -u)" -eq 0 ] || sudo=sudo
  $sudo apt-get update
  DEBIAN_FRONTEND=noninteractive $sudo apt-get install -y --no-install-recommends "${missing[@]}"
fi

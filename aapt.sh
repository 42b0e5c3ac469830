#!/bin/bash
# Unpacks the AAR dependencies (classes onto the class path, res and packages for aapt) and runs
# Debian's aapt: R for the app and every package the code imports R from, plus the binary resources.
set -euo pipefail
t=$(realpath -m "${1:-target}"); res=(); pkgs=(com.velvono.common com.velvono.res com.velvono.resources com.velvono.ad com.velvono.miniworld.foreign)
for a in $t/aar/*.aar; do
  n=$t/aar/$(basename "$a" .aar); rm -rf "$n"; mkdir -p "$n"; unzip -qo "$a" -d "$n"
  case $(basename "$a") in *monitor.aar|*espresso-idling-resource.aar) out=$t/test-classes;; *) out=$t/classes;; esac
  mkdir -p "$out"; [ -f "$n/classes.jar" ] && unzip -qo "$n/classes.jar" -d "$out"
  if [ -d "$n/res" ] && [ -n "$(ls -A "$n/res")" ]; then res+=(-S "$n/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml" | head -1)"); fi
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ -A src/main/assets

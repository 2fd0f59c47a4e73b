#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R (with each AAR's resources) through Debian's aapt.
set -e
cd "$(dirname "$0")"
T="${1:-target}"
mkdir -p "$T/classes" $T/aar-test-classes $T/generated-sources/r $T/aar-x
res=(); pkgs=()
for aar in $T/aar/*.aar; do
	d=$T/aar-x/$(basename "$aar" .aar)
	rm -rf "$d"; unzip -qo "$aar" -d "$d"
	[ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
	[ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
	pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for aar in $T/aar-test/*.aar; do
	[ -f "$aar" ] || continue
	d=$T/aar-x/$(basename "$aar" .aar)
	rm -rf "$d"; unzip -qo "$aar" -d "$d"
	[ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/aar-test-classes
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	--extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
	-J $T/generated-sources/r -F $T/resources.ap_

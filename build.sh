#!/usr/bin/env bash
# Runs in process-sources: unpacks the AARs that Maven copied to target/deps, makes R with Debian's aapt,
# writes Robolectric's test_config.properties, then compiles src/main/java and stubs/ (less the files
# named in build-excludes.txt) with Kotlin 1.7.21 and its synthetics plugin, then javac.
set -euo pipefail
cd "$(dirname "$0")"
KV=$1; T=target; PKG=com.zalberia.doorknowquestionbank
mkdir -p $T/classes $T/aar-res $T/generated-sources/r $T/classes/com/android/tools
res=(-S src/main/res); pkgs=(com.aliyun.vodplayer com.lihang com.baidu.ocr.ui)
for f in $T/deps/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar-res/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -q -o "../aar-res/$n/classes.jar" -x 'META-INF/*')
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
printf "android_resource_apk=%s\nandroid_merged_manifest=%s\n" "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/classes/com/android/tools/test_config.properties

# Sources: every .kt and .java file less the excluded ones.
find src/main/java stubs $T/generated-sources/r -name '*.kt' -o -name '*.java' | sort > $T/all-sources.txt
grep -v '^\s*\(#\|$\)' build-excludes.txt | sort > $T/excluded.txt || true
comm -23 $T/all-sources.txt $T/excluded.txt > $T/sources.txt
CP="$T/classes:$(cat $T/compile.cp)"
if grep -q '\.kt$' $T/sources.txt; then
  java -Xmx3g -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -nowarn \
    -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:ignore -jvm-target 17 -Xplugin=$T/kotlinc/kotlin-android-extensions-$KV.jar \
    -P plugin:org.jetbrains.kotlin.android:package=$PKG -P "plugin:org.jetbrains.kotlin.android:variant=main;src/main/res" \
    -classpath "$CP" -d $T/classes $(cat $T/sources.txt)
fi
grep '\.java$' $T/sources.txt > $T/java-sources.txt
javac -nowarn -XDsuppressNotes -encoding UTF-8 --release 17 -proc:none -cp "$CP" -d $T/classes @$T/java-sources.txt

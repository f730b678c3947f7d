#!/usr/bin/env bash
# Build helper run by Maven (generate-sources): unpacks the AAR libraries, merges the manifests,
# runs Debian's aapt over the app's and the libraries' resources and writes R for the app and
# for every library package, and the test_config.properties that Robolectric reads.
# Usage: android-res.sh BASEDIR BUILDDIR FRAMEWORK_RES_APK ANDROID_ALL_JAR EXTRA_R_PACKAGES JETIFIER_CP
set -euo pipefail
base=$1 build=$2 framework=$3 androidall=$4 extra=$5 jetcp=$6
app_pkg=net.midemex
aars=$build/aar-files out=$build/aar android=$build/android
gen=$build/generated-sources/r classes=$build/classes
mkdir -p "$out" "$android" "$gen" "$classes"
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }

# 1. unpack each AAR (jetified first where it names the old support library); classes go to target/classes
for f in "$aars"/*.aar; do
  name=$(basename "$f" .aar) dir=$out/$(basename "$f" .aar)
  [ -f "$dir/.unpacked" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  src=$f
  unzip -q -o "$f" classes.jar -d "$dir" 2>/dev/null || true
  if [ -f "$dir/classes.jar" ] && [[ $name != androidx.* ]] && unzip -p "$dir/classes.jar" | grep -aE 'android/support/(v4|v7|v13|design)/' >/dev/null; then
    java -cp "$jetcp" "$base/src/build/Jetify.java" "$f" "$dir/.jetified.aar"
    src=$dir/.jetified.aar
  fi
  unzip -q -o "$src" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$classes"; done
  # aapt2-only syntax rewritten for aapt1
  if [ -d "$dir/res" ]; then
    find "$dir/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r perl -0pi "$base/src/build/aapt1-fix.pl"
    find "$dir/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i 's/"@id\//"@+id\//g'
  fi
  touch "$dir/.unpacked"
done

# material's <macro> entries: deleted, and each @macro/name replaced by its value
find "$out" -path '*/res/*' -name '*.xml' -print0 | xargs -0 -r grep -l -e '<macro name=' -e '@macro/' > "$out/.macro-files" || true
if [ -s "$out/.macro-files" ]; then
  perl -0ne 'while (/<macro name="([^"]*)">([^<]*)<\/macro>/g) { print "$1\t$2\n" }' $(cat "$out/.macro-files") > "$out/.macros"
  xargs perl -pi -e 'BEGIN { open(M, "<", shift @ARGV) or die; while (<M>) { chomp; my ($k, $v) = split /\t/; $m{$k} = $v } }
    s/\s*<macro name="[^"]*">[^<]*<\/macro>//g; s/\@macro\/(\w+)/$m{$1}/g' "$out/.macros" < "$out/.macro-files"
fi

resdirs=(-S "$base/src/main/res")
libmanifests=()
for dir in "$out"/*/; do
  [ -d "$dir/res" ] && resdirs+=(-S "${dir%/}/res")
  [ -f "$dir/AndroidManifest.xml" ] && libmanifests+=("${dir%/}/AndroidManifest.xml")
done

# 2. framework supplement: android: names that API 29's framework-res lacks, with their API-35 ids
sup=$android/framework-supplement
if [ ! -f "$sup/supplement.apk" ]; then
  rm -rf "$sup"; mkdir -p "$sup/res/values"
  aapt dump resources "$framework" | sed -nE 's/.*spec resource 0x[0-9a-f]+ android:([a-z]+)\/([A-Za-z0-9_.]+):.*/\1 \2/p' | sort -u > "$sup/have.txt"
  grep -rhoE '(android:[A-Za-z0-9_]+=|name="android:[A-Za-z0-9_]+"|\?android:(attr/)?[A-Za-z0-9_]+|@android:[a-z]+/[A-Za-z0-9_.]+)' \
    "$base/src/main/res" "$out"/*/res 2>/dev/null | sed -E '
      s/^android:([A-Za-z0-9_]+)=/attr \1/; s/^name="android:([A-Za-z0-9_]+)"/attr \1/;
      s/^\?android:attr\/([A-Za-z0-9_]+)/attr \1/; s/^\?android:([A-Za-z0-9_]+)/attr \1/;
      s/^@android:([a-z]+)\/([A-Za-z0-9_.]+)/\1 \2/' | sort -u > "$sup/used.txt"
  comm -23 "$sup/used.txt" "$sup/have.txt" > "$sup/missing.txt"
  mkdir -p "$sup/javap"
  for t in $(cut -d' ' -f1 "$sup/missing.txt" | sort -u); do
    javap -cp "$androidall" -constants "android.R\$$t" 2>/dev/null | sed -nE 's/.*public static final int ([A-Za-z0-9_]+) = (-?[0-9]+);/\1 \2/p' > "$sup/javap/$t.txt" || true
  done
  {
    echo '<?xml version="1.0" encoding="utf-8"?><resources>'
    while read -r t n; do
      id=$(awk -v n="${n//./_}" '$1==n {print $2}' "$sup/javap/$t.txt" 2>/dev/null | head -1)
      [ -n "$id" ] || continue
      printf '<public type="%s" name="%s" id="0x%08x"/>\n' "$t" "$n" "$id"
      case $t in
        attr) printf '<attr name="%s" format="reference|color|dimension|float|integer|boolean|string|enum|flags"/>\n' "$n" ;;
        color) printf '<color name="%s">#ff000000</color>\n' "$n" ;;
        dimen) printf '<dimen name="%s">0dp</dimen>\n' "$n" ;;
        style) printf '<style name="%s"/>\n' "$n" ;;
        string) printf '<string name="%s">%s</string>\n' "$n" "$n" ;;
        bool) printf '<bool name="%s">false</bool>\n' "$n" ;;
        integer) printf '<integer name="%s">0</integer>\n' "$n" ;;
        id) printf '<item type="id" name="%s"/>\n' "$n" ;;
      esac
    done < "$sup/missing.txt"
    echo '</resources>'
  } > "$sup/res/values/values.xml"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$sup/AndroidManifest.xml"
  aapt package -f -x -M "$sup/AndroidManifest.xml" -S "$sup/res" -I "$framework" -F "$sup/supplement.apk" 2>&1 \
    | grep -v 'entry count inconsistent' >&2 || true
fi

# 3. merged manifest and assets
java "$base/src/build/MergeManifests.java" "$base/src/main/AndroidManifest.xml" "$android/AndroidManifest.xml" "${libmanifests[@]}"
rm -rf "$android/assets"; mkdir -p "$android/assets"
for dir in "$out"/*/assets "$base/src/main/assets"; do [ -d "$dir" ] && cp -r "$dir"/. "$android/assets/"; done

# 4. aapt: the resource table and R for the app
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --custom-package "$app_pkg" --auto-add-overlay --no-version-vectors -M "$android/AndroidManifest.xml" "${resdirs[@]}" \
  -A "$android/assets" -I "$framework" -I "$sup/supplement.apk" -J "$gen" -F "$android/resources.ap_" 2>&1 \
  | grep -v -e 'entry count inconsistent' -e '^\s*$' >&2 || true
[ -f "$android/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }
appr=$gen/${app_pkg//.//}/R.java
sed -i 's/public static final class/public static class/' "$appr"

# 5. R for each library package and the extra packages: classes that extend the app's R
types=$(sed -nE 's/^    public static class ([a-z]+) \{/\1/p' "$appr")
pkgs=$(for m in "${libmanifests[@]}"; do d=$(dirname "$m"); { [ -d "$d/res" ] || [ -f "$d/R.txt" ]; } && sed -nE 's/.*package="([^"]+)".*/\1/p' "$m" | head -1; done; tr ':' '\n' <<< "$extra")
for p in $(sort -u <<< "$pkgs"); do
  [ "$p" = "$app_pkg" ] && continue
  f=$gen/${p//.//}/R.java; mkdir -p "$(dirname "$f")"
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do echo "  public static class $t extends $app_pkg.R.$t {}"; done
    echo "}"; } > "$f"
done

# 6. what Robolectric reads to find the binary resources
mkdir -p "$build/test-classes/com/android/tools"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$android/AndroidManifest.xml
android_merged_assets=$android/assets
android_resource_apk=$android/resources.ap_
android_custom_package=$app_pkg
PROPS

#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs' classes and the pull-to-refresh
# apklib, links the resources with aapt2 under the ids of the committed R.java, writes the
# library's own R, and fails when a linked id differs from R.java.
# Usage: android-build.sh <project dir> <build dir> <framework-res.apk>
set -euo pipefail
base=$1
out=$2
framework=$3
archives=$out/archives
work=$out/aapt
rm -rf "$work" "$out/ptr"
mkdir -p "$work/r" "$out/classes" "$out/test-classes" "$out/generated-sources/ptr-r/com/handmark/pulltorefresh/library"

unzip -q -o "$archives"/com.github.chrisbanes.pulltorefresh.library-*.apklib -d "$out/ptr"

# Robolectric's own AARs (androidx.test) go to the test classes, the app's to its classes.
for aar in "$archives"/*.aar; do
	dest=$out/classes
	case $(basename "$aar") in androidx.*) dest=$out/test-classes ;; esac
	if unzip -p "$aar" classes.jar > "$work/classes.jar" 2>/dev/null; then
		unzip -q -o "$work/classes.jar" -d "$dest"
	fi
done

r_java=$base/src/main/java/com/lorlatix/gelinmei/R.java
python3 - "$r_java" > "$work/stable-ids.txt" <<'PY'
import re, sys
kind = None
for line in open(sys.argv[1], encoding="utf-8"):
	m = re.search(r"static final class (\w+)", line)
	if m:
		kind = m.group(1)
		continue
	m = re.search(r"static final int (\w+)\s*=\s*(\d+);", line)
	if m and kind != "styleable":
		print("com.lorlatix.gelinmei:%s/%s = 0x%08x" % (kind, m.group(1), int(m.group(2))))
PY

aapt2 compile --dir "$out/ptr/res" -o "$work/ptr.zip"
aapt2 compile --dir "$base/src/main/res" -o "$work/app.zip"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt2 link --manifest "$base/src/main/AndroidManifest.xml" -I "$framework" \
	--stable-ids "$work/stable-ids.txt" --extra-packages com.handmark.pulltorefresh.library \
	--java "$work/r" --auto-add-overlay "${assets[@]}" -o "$out/resources.ap_" \
	"$work/ptr.zip" -R "$work/app.zip"
cp "$work/r/com/handmark/pulltorefresh/library/R.java" "$out/generated-sources/ptr-r/com/handmark/pulltorefresh/library/"

# Every linked resource must be named in R.java, with the same value.
python3 - "$r_java" "$work/r/com/lorlatix/gelinmei/R.java" <<'PY'
import re, sys
def ids(path):
	kind, found = None, {}
	for line in open(path, encoding="utf-8"):
		m = re.search(r"static final class (\w+)", line)
		if m:
			kind = m.group(1)
			continue
		m = re.search(r"static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
		if m:
			found[kind + "/" + m.group(1)] = int(m.group(2), 0)
	return found
given, linked = ids(sys.argv[1]), ids(sys.argv[2])
bad = ["%s: linked %s, R.java %s" % (k, hex(v), hex(given[k]) if k in given else "lacks it")
	for k, v in sorted(linked.items()) if given.get(k) != v]
if bad:
	sys.exit("resource ids differ from R.java:\n  " + "\n  ".join(bad))
PY

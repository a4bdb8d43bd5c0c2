#!/usr/bin/env python3
"""Packs src/main/res, src/main/assets and the manifest with Debian's aapt (v1) into
target/aapt/resources.ap_, the resource package Robolectric loads (named in the
com/android/tools/test_config.properties written beside it).

Every resource keeps the numeric id that src/main/java/com/privovex/website/R.java gives it:
a res/values/public.xml is written for the resources that res/ holds, and each view id is
also declared as an <item type="id">.  Usage: build_resources.py PROJECT_DIR TARGET_DIR
"""
import os
import re
import shutil
import subprocess
import sys

root, target = os.path.abspath(sys.argv[1]), os.path.abspath(sys.argv[2])
main = os.path.join(root, "src", "main")
out = os.path.join(target, "aapt")
res = os.path.join(out, "res")
shutil.rmtree(out, ignore_errors=True)
shutil.copytree(os.path.join(main, "res"), res)

# The ids the code was compiled against.
ids = {}
kind = None
for line in open(os.path.join(main, "java", "com", "privovex", "website", "R.java")):
    m = re.search(r"class (\w+) \{", line)
    if m:
        kind = m.group(1)
    m = re.search(r"int (\w+) = (\d+);", line)
    if m and kind != "styleable":
        ids[(kind, m.group(1))] = int(m.group(2))

# What res/ defines.
ARRAYS = ("array", "string-array", "integer-array")
defined = set()
for folder in os.listdir(res):
    base = folder.split("-")[0]
    for name in os.listdir(os.path.join(res, folder)):
        path = os.path.join(res, folder, name)
        text = open(path, encoding="utf-8").read() if name.endswith(".xml") else ""
        if base == "values":
            for tag, attrs in re.findall(r"<([\w-]+)\s([^>]*\bname=\"[^\"]+\"[^>]*)>", text):
                name_attr = re.search(r"\bname=\"([^\"]+)\"", attrs).group(1)
                if tag == "item":
                    item_type = re.search(r"\btype=\"(\w+)\"", attrs)
                    if item_type:
                        defined.add((item_type.group(1), name_attr))
                elif tag in ARRAYS:
                    defined.add(("array", name_attr))
                elif tag != "public":
                    defined.add((tag, name_attr))
        else:
            defined.add((base, name.split(".")[0]))
        for view_id in re.findall(r"@\+id/(\w+)", text):
            defined.add(("id", view_id))

def rid(kind, name):
    return ids.get((kind, name.replace(".", "_")))


missing = sorted("%s/%s" % key for key in defined if rid(*key) is None)
if missing:
    sys.exit("resources without an id in R.java: " + ", ".join(missing))

with open(os.path.join(res, "values", "public.xml"), "w", encoding="utf-8") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (kind, name) in sorted(defined):
        if kind == "id":
            f.write('    <item type="id" name="%s"/>\n' % name)
        f.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, rid(kind, name)))
    f.write("</resources>\n")

subprocess.run(["aapt", "package", "-f",
                "-M", os.path.join(main, "AndroidManifest.xml"),
                "-S", res,
                "-A", os.path.join(main, "assets"),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-F", os.path.join(out, "resources.ap_")], check=True)

config = os.path.join(out, "com", "android", "tools")
os.makedirs(config)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_resource_apk=%s\n" % os.path.join(out, "resources.ap_"))
    f.write("android_merged_manifest=%s\n" % os.path.join(main, "AndroidManifest.xml"))
    f.write("android_custom_package=com.privovex.website\n")

"""Stand-in for the app's backend server, which cannot be had: serves the catalogue in catalogue.json on 127.0.0.1.

Usage: python3 stubs/backend/server.py [--port 8642] [--data path/to/catalogue.json]

Every answer is computed from the catalogue and the request. Image fields in the
catalogue are paths ("/img/poster-1.png"); they are answered as host/path without
a scheme, using the request's Host header (the app prepends "https://").
"""
import argparse
import functools
import json
import os
import re
import struct
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

ROW_KEYS = ["kesatu", "kedua", "ketiga", "keempat", "kelima", "keenam", "ketujuh", "kelapan",
            "kesembilan", "mhjdewucvei", "lniuqcnkhha", "iidqvfirhio", "vldnzpeikvs"]
CAT = {}       # the catalogue, loaded at start
TITLES = {}    # id -> title


def plain(html):
    return re.sub(r"<[^>]+>", "", html)


@functools.lru_cache(maxsize=None)
def wav(seconds):
    """RIFF/WAVE, G.711 A-law, mono, 8000 Hz: silence."""
    n = 8000 * seconds
    data = b"\xd5" * n
    header = b"RIFF" + struct.pack("<I", 36 + n) + b"WAVE" + b"fmt " + struct.pack(
        "<IHHIIHH", 16, 6, 1, 8000, 8000, 1, 8) + b"data" + struct.pack("<I", n)
    return header + data


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, format, *args):
        pass

    # --- helpers ---
    def host(self):
        return self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_address[1]

    def img(self, path):
        return self.host() + path

    def send(self, code, body=b"", ctype=None, extra=()):
        self.send_response(code)
        if ctype:
            self.send_header("Content-Type", ctype)
        for k, v in extra:
            self.send_header(k, v)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def json(self, obj):
        self.send(200, json.dumps(obj, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def row_item(self, t):
        return {"id": t["id"], "channel_title": t["title"], "channel_rating": t["rating"], "Counter": t["views"],
                "channel_thumbnail": self.img(t["poster"]), "imgbackground": self.img(t["backdrop"])}

    def media_url(self, t, what):
        return "http://%s/media/%d/%s" % (self.host(), t["id"], what)

    # --- endpoints ---
    def home(self, q):
        rows = CAT["rows"]
        labels = [r["label"] for r in rows]
        home = {
            "icklan": [{k: CAT["ads"][k] for k in ("Applovininter", "Applovinrewards", "Kondisi", "FBinters")}],
            "cate": [{"cid": c["cid"], "category_name": c["name"], "dolama": self.img(c["image"])}
                     for c in CAT["categories"]],
            "TXTUP": [{"nama_text": l} for l in labels],
            "kemoviebesar": [{"id": t["id"], "channel_title": t["title"], "channel_rating": t["rating"],
                              "Counter": t["views"], "imgbesar": self.img(t.get("banner", t["backdrop"])),
                              "textkecil": t["tagline"], "minidesk": plain(t["description"]),
                              "imgbackground": self.img(t["backdrop"])}
                             for t in CAT["titles"] if t.get("slider")],
        }
        for key, row in zip(ROW_KEYS, rows):
            home[key] = [self.row_item(TITLES[i]) for i in row["ids"]]
        home["msgs_home"] = [{"txtmsg": m["title"], "msg": m["message"], "url": m["url"]} for m in CAT["messages"]]
        return home

    def row(self, q):
        try:
            k = int(q.get("n", [""])[0])
        except ValueError:
            return []
        if not 0 <= k < len(CAT["rows"]):
            return []
        return [self.row_item(TITLES[i]) for i in CAT["rows"][k]["ids"]]

    def category(self, q):
        try:
            cid = int(q.get("id", [""])[0])
        except ValueError:
            return []
        return [dict(self.row_item(t), channel_trailer=self.media_url(t, "trailer"))
                for t in CAT["titles"] if t["category"] == cid]

    def search(self, q):
        term = q.get("q", [""])[0].replace("*", " ").strip().lower()
        if not term:
            return []
        return [self.row_item(t) for t in CAT["titles"] if term in t["title"].lower()]

    def stream(self, q):
        try:
            t = TITLES[int(q.get("id", [""])[0])]
        except (ValueError, KeyError):
            return []
        related = [r for r in CAT["titles"] if r["category"] == t["category"] and r["id"] != t["id"]][:4]
        return [{
            "id": t["id"], "channel_url": self.media_url(t, "v" + t["quality"]),
            "channel_desc": t["description"], "channel_subtitle": t["tagline"], "channel_rating": t["rating"],
            "channel_trailer": self.media_url(t, "trailer"), "Counter": t["views"],
            "channel_type": t["channel_type"], "SrcLink": t["SrcLink"],
            "related": [{"rel_id": r["id"], "rel_channel_title": r["title"], "rel_channel_rating": r["rating"],
                         "rel_Counter": r["views"], "rel_channel_thumbnail": self.img(r["poster"]),
                         "rel_imgbackground": self.img(r["backdrop"]), "rel_desc": plain(r["description"])}
                        for r in related],
            "subtitles": [{"sub_cc": lang, "sub_url": "http://%s/subs/%d/%s.srt" % (self.host(), t["id"], lang)}
                          for lang in t["subtitles"]],
        }]

    def media(self, t):
        body = wav(t["duration_s"])
        m = re.fullmatch(r"bytes=(\d+)-(\d*)", (self.headers.get("Range") or "").strip())
        if not m:
            return self.send(200, body, "audio/wav", [("Accept-Ranges", "bytes")])
        start = int(m.group(1))
        end = min(int(m.group(2)), len(body) - 1) if m.group(2) else len(body) - 1
        self.send(206, body[start:end + 1], "audio/wav",
                  [("Accept-Ranges", "bytes"), ("Content-Range", "bytes %d-%d/%d" % (start, end, len(body)))])

    def subs(self, t, lang):
        cues = [(1, "00:00:01,000", "00:00:05,000", "%s" % t["title"]),
                (2, "00:00:06,000", "00:00:10,000", "%s subtitles" % lang),
                (3, "00:00:11,000", "00:00:15,000", "%s (%s)" % (t["tagline"], lang))]
        text = "\n".join("%d\n%s --> %s\n%s\n" % c for c in cues)
        self.send(200, text.encode("utf-8"), "application/x-subrip")

    API = {"/api/home": home, "/api/row": row, "/api/category": category, "/api/search": search,
           "/api/stream": stream}

    def do_GET(self):
        try:
            self.route()
        except (BrokenPipeError, ConnectionResetError):
            pass

    def route(self):
        url = urlsplit(self.path)
        q = parse_qs(url.query, keep_blank_values=True)
        path = url.path
        if path == "/config":
            cfg = dict(CAT["config"])
            for k in ("logodepan", "urlimagehome"):
                cfg[k] = self.img(cfg[k])
            return self.json(cfg)
        if path == "/api/privacy":
            return self.json({"STREAME": [{"app_privacy_policy": CAT["privacy_policy"]}]})
        if path in self.API:
            return self.json({"STREAME": self.API[path](self, q)})
        m = re.fullmatch(r"/media/(\d+)/[^/]+", path)
        if m and int(m.group(1)) in TITLES:
            return self.media(TITLES[int(m.group(1))])
        m = re.fullmatch(r"/subs/(\d+)/([^/]+)\.srt", path)
        if m and int(m.group(1)) in TITLES and unquote(m.group(2)) in TITLES[int(m.group(1))]["subtitles"]:
            return self.subs(TITLES[int(m.group(1))], unquote(m.group(2)))
        self.send(404)


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    ap = argparse.ArgumentParser(description="Stand-in backend for the movie-catalogue app.")
    ap.add_argument("--port", type=int, default=8642)
    ap.add_argument("--data", default=os.path.join(here, "catalogue.json"))
    args = ap.parse_args()
    with open(args.data, encoding="utf-8") as f:
        CAT.update(json.load(f))
    TITLES.update({t["id"]: t for t in CAT["titles"]})
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    print("backend listening on 127.0.0.1:%d" % args.port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()

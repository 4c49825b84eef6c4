"""Stand-in for the app's own ad service at adservice.example, which can't be had here.

It answers the URLs that the app names, from the apps in apps.json, over HTTPS on port 443 and
plain HTTP on port 80 (updatedownloadcount.php is called with http://). The app reaches it through
JVM settings alone: a hosts file that maps adservice.example to 127.0.0.1 and a truststore holding
this server's certificate (see start). Download and click counts are kept in memory.
"""
import json
import os
import random
import ssl
import struct
import sys
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "apps.json")) as f:
    DATA = json.load(f)
APPS = DATA["apps"]
downloads = {}
clicks = {}
lock = threading.Lock()


def count(counter, package):
    with lock:
        counter[package] = counter.get(package, 0) + 1
        return counter[package]


def app_entry(app):
    keys = ("app_name", "package_name", "app_icon", "privacypolicy", "moreapps")
    return dict({k: app[k] for k in keys}, **DATA["admob"])


def inter_ad(app):
    return {"status": 1, "interads": [{
        "app_package": app["package_name"], "app_name": app["app_name"], "app_desc": app["app_desc"],
        "app_img": app["app_img"], "app_img_native": app["app_img_native"],
        "refresh_rate": DATA["refresh_rate"]}]}


def other_apps(package):
    return [a for a in APPS if a["package_name"] != package]


def answer(path, package):
    if path == "/prank_adservice/getalladsnew.php":
        return {"success": 1, "data": [app_entry(a) for a in APPS]}
    if path == "/prank_adservice/updatedownloadcount.php":
        return {"success": count(downloads, package)}
    if path == "/inter_adservice/updateclickcount.php":
        return {"success": 1, "clicks": count(clicks, package)}
    if path in ("/inter_adservice/interad.php", "/inter_adservice/interad_random.php"):
        others = other_apps(package)
        if not others:
            return {"status": 0, "message": "No ad available"}
        return inter_ad(others[0] if path.endswith("interad.php") else random.choice(others))
    return None


def png(name, width=96, height=96):
    """A solid square whose colour comes from the image's name."""
    rgb = zlib.crc32(name.encode()).to_bytes(4, "big")[1:]
    raw = b"".join(b"\0" + rgb * width for _ in range(height))

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    def send(self, status, body, kind):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        form = parse_qs(self.rfile.read(length).decode())
        reply = answer(self.path.split("?")[0], form.get("packagename", [""])[0])
        if reply is None:
            self.send(404, b"{}", "application/json")
        else:
            self.send(200, json.dumps(reply).encode(), "application/json")

    def do_GET(self):
        path = self.path.split("?")[0]
        if path.startswith("/images/") and path.endswith(".png"):
            self.send(200, png(path), "image/png")
        else:
            self.send(404, b"", "text/plain")


def serve(port, context=None):
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    if context:
        server.socket = context.wrap_socket(server.socket, server_side=True)
    threading.Thread(target=server.serve_forever, daemon=True).start()
    return server


if __name__ == "__main__":
    run = sys.argv[1] if len(sys.argv) > 1 else os.path.join(HERE, "run")
    tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    tls.load_cert_chain(os.path.join(run, "cert.pem"), os.path.join(run, "key.pem"))
    serve(80)
    serve(443, tls)
    print("adservice listening on 127.0.0.1:443 and :80", flush=True)
    threading.Event().wait()

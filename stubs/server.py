#!/usr/bin/env python3
"""Stand-in for the web servers the app calls, which can't be reached from here:
- publisher.example's feedback script (/winsparky/downloadurl.php?type=GlobalFeedbackSubmit):
  logs player, msg and resolution to LOGS/feedback.log and answers "feed:submit#"; a request
  without player or msg answers "error:missing#".
- ads.example's ad engine (/adEngine/): adServe.php?ad_id=SLOT answers
  "length:N#id0:..#name0:..#img0:..#href0:..#" with the ads of that slot in stubs/ads/ads.txt (one
  ad a line: slot|id|name|image file|link; an unknown slot has length:0); img/NAME serves the images;
  fillrate.php and clickrate.php log each ad id to LOGS/fillrate.log or clickrate.log and answer
  "fill:N#" or "click:N#", N being that ad's count so far.
- the picture hosts: any other http path serves the file of that name beside the Graph data file
  or the shipped one (pics.example/p1.png is p1.png), and https://graph.facebook.com/{id}/picture the picture of
  Graph object {id} (a photo's source, a user's picture).
It listens on ports 80 and 443 of this machine (443 with a self-signed certificate for
graph.facebook.com). The JVM reaches it through stubs/hosts and the trust store that
`server.py --prepare` writes (target/stub-trust.p12, password changeit).
Usage: server.py [--prepare] [GRAPH_FILE] (default stubs/graph/graph.json); LOGS is target/stub-server."""
import json, os, ssl, subprocess, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

ROOT = os.path.dirname(os.path.abspath(__file__))
LOGS = os.path.join(os.path.dirname(ROOT), "target", "stub-server")
CERT, KEY = os.path.join(LOGS, "cert.pem"), os.path.join(LOGS, "key.pem")
TRUST = os.path.join(os.path.dirname(ROOT), "target", "stub-trust.p12")
args = [a for a in sys.argv[1:] if a != "--prepare"]
# the given Graph data file, then the shipped one, whose pictures other data files may name too
GRAPHS = list(dict.fromkeys(os.path.abspath(g) for g in args[:1] + [os.path.join(ROOT, "graph", "graph.json")]))
lock = threading.Lock()


def prepare():
    os.makedirs(LOGS, exist_ok=True)
    if os.path.exists(TRUST):
        return
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "3650",
                    "-keyout", KEY, "-out", CERT, "-subj", "/CN=graph.facebook.com",
                    "-addext", "subjectAltName=DNS:graph.facebook.com"], check=True, capture_output=True)
    subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "stub", "-file", CERT,
                    "-keystore", TRUST, "-storetype", "PKCS12", "-storepass", "changeit"],
                   check=True, capture_output=True)


def log_count(name, line, key=None):
    """Appends line to LOGS/name and returns how many lines there start with key."""
    with lock:
        path = os.path.join(LOGS, name)
        with open(path, "a") as f:
            f.write(line + "\n")
        with open(path) as f:
            return sum(1 for l in f if key is None or l.split("\t")[0] == key)


def ads():
    with open(os.path.join(ROOT, "ads", "ads.txt")) as f:
        return [l.strip().split("|") for l in f if l.strip() and not l.startswith("#")]


def picture_of(graph_id):
    """The URL of Graph object graph_id's picture, or None."""
    for graph in GRAPHS:
        with open(graph) as f:
            data = json.load(f)
        for obj in data.get("users", []) + [p for a in data.get("albums", []) for p in a.get("photos", [])]:
            if obj["id"] == graph_id:
                return obj.get("picture") or obj.get("source")
    return None


def picture_file(url):
    """The file beside a Graph data file that picture URL url names, or None."""
    for graph in GRAPHS if url else []:
        path = os.path.join(os.path.dirname(graph), os.path.basename(urlsplit(url).path))
        if os.path.isfile(path):
            return path
    return None


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        host = (self.headers.get("Host") or "").split(":")[0]
        path = url.path
        if host == "publisher.example" and q.get("type") == "GlobalFeedbackSubmit":
            if q.get("player") and q.get("msg"):
                log_count("feedback.log", "\t".join([q["player"], q["msg"], q.get("resolution", "")]))
                return self.send(b"feed:submit#")
            return self.send(b"error:missing#")
        if host == "ads.example" and path.endswith("/adServe.php"):
            found = [a[1:] for a in ads() if a[0] == q.get("ad_id")]
            body = "length:%d#" % len(found) + "".join(
                "id%d:%s#name%d:%s#img%d:http://ads.example/adEngine/img/%s#href%d:%s#" % (i, a[0], i, a[1], i, a[2], i, a[3])
                for i, a in enumerate(found))
            return self.send(body.encode())
        if host == "ads.example" and path.endswith(("/fillrate.php", "/clickrate.php")):
            kind = "fill" if path.endswith("/fillrate.php") else "click"
            n = log_count(kind + "rate.log", q.get("ad_id", ""), q.get("ad_id", ""))
            return self.send(("%s:%d#" % (kind, n)).encode())
        if host == "ads.example" and "/img/" in path:
            return self.send_file(os.path.join(ROOT, "ads", os.path.basename(path)))
        if host == "graph.facebook.com" and path.endswith("/picture"):
            return self.send_file(picture_file(picture_of(path.strip("/").split("/")[0])))
        return self.send_file(picture_file(path))

    def log_message(self, *args):
        pass

    def send(self, body, status=200, kind="text/plain"):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_file(self, path):
        if not path or not os.path.isfile(path):
            return self.send(b"not found", 404)
        with open(path, "rb") as f:
            self.send(f.read(), kind="image/png" if path.endswith(".png") else "image/jpeg")


if __name__ == "__main__":
    prepare()
    if "--prepare" in sys.argv:
        sys.exit(0)
    ThreadingHTTPServer.allow_reuse_address = True
    plain = ThreadingHTTPServer(("127.0.0.1", 80), Handler)
    secure = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(CERT, KEY)
    secure.socket = context.wrap_socket(secure.socket, server_side=True)
    threading.Thread(target=secure.serve_forever, daemon=True).start()
    plain.serve_forever()

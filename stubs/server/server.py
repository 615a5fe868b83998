#!/usr/bin/env python3
# Stands in for the merchant backend (http://app.bloomly.example:80) that the app and its library
# call: the endpoints of flowerbusiness/Data/API.java, the image URLs of API.URL, the update
# download, the pages the app opens, and the generic /{name} endpoints of models/Restful.java and
# api/Consumer.java. State lives in memory, seeded from seed.json at start.
# Pages: /agreement (ServiceActivity), /course (TeachActivity), /about, /notice/{id} (notices' link_url).
# Run: python3 stubs/server/server.py [--port 80] [--host 127.0.0.1] [--seed stubs/server/seed.json]
import argparse
import datetime
import http.server
import io
import json
import math
import os
import random
import re
import secrets
import struct
import sys
import threading
import time
import urllib.parse
import zipfile
import zlib

COOKIE = "bloomly_session"
GMT8 = datetime.timezone(datetime.timedelta(hours=8))
TIME_KEYS = ("delivery_from", "delivery_to", "created_at", "date")

store = {}          # collection name -> list of records
sessions = {}       # cookie token -> ("merchant" | "member", id)
devices = {}        # device id -> merchant id (logged in, not logged out)
avatars = {}        # merchant id -> (content type, bytes)
sms_codes = {}      # mobile -> code sent by /sms
images = {}         # generated image cache
lock = threading.RLock()


class HttpError(Exception):
    def __init__(self, status, message):
        Exception.__init__(self, message)
        self.status = status
        self.message = message


# ---------------------------------------------------------------- store

def rel_time(value):
    """'D+1 09:30' -> epoch ms of that local wall time n days from today; other values as they are."""
    m = re.match(r"^D([+-]\d+) (\d{1,2}):(\d{2})(?::(\d{2}))?$", str(value))
    if not m:
        return value
    day = datetime.date.today() + datetime.timedelta(days=int(m.group(1)))
    at = datetime.datetime.combine(day, datetime.time(int(m.group(2)), int(m.group(3)), int(m.group(4) or 0)))
    return int(at.timestamp() * 1000)


def load_seed(path):
    with open(path, encoding="utf-8") as f:
        seed = json.load(f)
    for name, records in seed.items():
        if name.startswith("_"):
            continue
        for r in records:
            for k in TIME_KEYS:
                if k in r:
                    r[k] = rel_time(r[k])
        store[name] = records


def coll(name):
    return store.setdefault(name.lower(), [])


def find(name, id):
    for r in coll(name):
        if str(r.get("id")) == str(id):
            return r
    return None


def get(name, id, message):
    r = find(name, id)
    if r is None:
        raise HttpError(404, message)
    return r


def next_id(name):
    return max([int(r["id"]) for r in coll(name) if str(r.get("id", "")).isdigit()] + [0]) + 1


def normalize(body):
    """Ids sent as digit strings (the models keep ids as String) are stored as numbers."""
    out = {}
    for k, v in body.items():
        if (k == "id" or k.endswith("_id")) and isinstance(v, str) and v.isdigit():
            v = int(v)
        out[k] = v
    return out


def now_ms():
    return int(time.time() * 1000)


def fmt_time(v, iso=False, pattern="%Y-%m-%d %H:%M:%S"):
    if not isinstance(v, (int, float)) or isinstance(v, bool):
        return v
    if iso:
        return datetime.datetime.fromtimestamp(v / 1000, datetime.timezone.utc).strftime("%Y-%m-%dT%H:%M:%SZ")
    return datetime.datetime.fromtimestamp(v / 1000).strftime(pattern)


def fmt_num(x):
    return ("%.2f" % float(x)).rstrip("0").rstrip(".")


def distance_m(lat1, lng1, lat2, lng2):
    p1, p2 = math.radians(float(lat1)), math.radians(float(lat2))
    dp, dl = p2 - p1, math.radians(float(lng2) - float(lng1))
    a = math.sin(dp / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(dl / 2) ** 2
    return int(round(6371000 * 2 * math.asin(math.sqrt(a))))


def order_distance(o):
    m = find("merchant", o.get("merchant_id"))
    if m and m.get("lat") and o.get("consignee_lat") is not None:
        return distance_m(m["lat"], m["lng"], o["consignee_lat"], o["consignee_lng"])
    return 0


def area_price(area_id, flower_id):
    for p in coll("area_price"):
        if str(p["area_id"]) == str(area_id) and str(p["flower_id"]) == str(flower_id):
            return float(p["price"])
    return None


# ---------------------------------------------------------------- views (JSON shapes the app reads)

def material_view(m, select=None):
    out = {"id": str(m["id"]), "name": m["name"]}
    if select is not None:
        out["select"] = select
    return out


def flower_view(f):
    materials = [material_view(m) for m in (find("material", i) for i in f.get("material_ids", [])) if m]
    out = {k: v for k, v in f.items() if k not in ("material_ids", "tag", "color")}
    out["materials"] = materials
    out["flower_material"] = "、".join(m["name"] for m in materials)
    out["flower_tag"] = {"name": f["tag"]} if f.get("tag") else None
    return out


def product_view(f, area_id):
    out = flower_view(f)
    price = area_price(area_id, f["id"])
    out["area_flower"] = None if price is None else {"area_id": area_id, "flower_id": f["id"], "price": {"price": price}}
    return out


def star_level(m):
    scores = [(a["matching_score"] + a["service_score"] + a["delivery_score"]) / 3.0
              for a in coll("appraise") if a.get("merchant_id") == m["id"]]
    return ("%.1f" % (sum(scores) / len(scores))) if scores else str(m.get("star_level", "0"))


def merchant_view(m, iso=False):
    out = {k: v for k, v in m.items() if k not in ("password", "material_ids", "color")}
    out["star_level"] = star_level(m)
    return out


def member_view(m, iso=False):
    return {k: fmt_time(v, iso) if k in TIME_KEYS else v for k, v in m.items() if k != "password"}


def order_view(o, iso=False):
    out = dict(o)
    m = find("merchant", o.get("merchant_id"))
    f = find("flower", o.get("flower_id"))
    cut = int(o.get("cut", m.get("cut", 0) if m else 0))
    flower_price = float(o.get("flower_price") or 0)
    delivery_price = float(o.get("delivery_price") or 0)
    out.update({
        "flower_price": flower_price,
        "delivery_price": fmt_num(delivery_price),
        "member_name": o.get("user_name", ""),
        "member_mobile": o.get("user_mobile", ""),
        "created_at": fmt_time(o.get("created_at"), iso),
        "distance": order_distance(o),
        "cut": cut,
        "income": round(flower_price * (100 - cut) / 100.0 + delivery_price, 2),
        "flower": flower_view(f) if f else None,
        "merchant": merchant_view(m) if m else None,
    })
    return out


def settle_view(s, iso=False):
    out = dict(s)
    o = find("order", s.get("order_id"))
    out["order"] = order_view(o, iso) if o else None
    out["amount"] = out["order"]["income"] if o else 0
    out["created_at"] = fmt_time(s.get("created_at"), iso)
    return out


def appraise_view(a, iso=False):
    out = dict(a)
    out["score"] = int(round((a["matching_score"] + a["service_score"] + a["delivery_score"]) / 3.0))
    out["created_at"] = fmt_time(a.get("created_at"), iso)
    return out


def notice_view(n, base, iso=False):
    out = dict(n)
    out["date"] = fmt_time(n.get("date"), iso, "%Y-%m-%d")
    out["link_url"] = base + "notice/%s" % n["id"]
    return out


def generic_view(name, r, base):
    views = {"order": order_view, "merchant": merchant_view, "member": member_view,
             "settle": settle_view, "appraise": appraise_view}
    if name in views:
        return views[name](r, True)
    if name == "flower":
        return flower_view(r)
    if name == "inform":
        return notice_view(r, base, True)
    return {k: fmt_time(v, True) if k in TIME_KEYS else v for k, v in r.items()}


def paginate(items, page, size):
    total = len(items)
    size = max(1, size if size > 0 else total)
    page = max(1, page)
    last = max(1, (total + size - 1) // size)
    chunk = items[(page - 1) * size: page * size]
    start = (page - 1) * size + 1 if chunk else 0
    return {"total": total, "per_page": size, "current_page": page, "last_page": last,
            "from": start, "to": start + len(chunk) - 1 if chunk else 0, "data": chunk}


# ---------------------------------------------------------------- images, pages, download

def png(width, height, row):
    raw = b"".join(b"\x00" + row(y) for y in range(height))

    def chunk(tag, data):
        return struct.pack(">I", len(data)) + tag + data + struct.pack(">I", zlib.crc32(tag + data) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))


def rgb(hex_color):
    h = hex_color.lstrip("#")
    return bytes(int(h[i:i + 2], 16) for i in (0, 2, 4))


def disc_png(color, size):
    """A lighter disc on a solid background."""
    key = ("disc", color, size)
    if key not in images:
        bg = rgb(color)
        fg = bytes(min(255, c + (255 - c) // 2) for c in bg)
        r = size * 0.35

        def row(y):
            dy = y - size / 2.0
            half = int(math.sqrt(r * r - dy * dy)) if abs(dy) < r else 0
            left = size // 2 - half
            return bg * left + fg * (2 * half) + bg * (size - left - 2 * half)
        images[key] = png(size, size, row)
    return images[key]


def startup_png(width, height):
    key = ("startup", width, height)
    if key not in images:
        top, bottom = rgb("#ff7e9d"), rgb("#fff1f4")

        def row(y):
            t = y / max(1, height - 1)
            return bytes(int(a + (b - a) * t) for a, b in zip(top, bottom)) * width
        images[key] = png(width, height, row)
    return images[key]


def apk_bytes(v):
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, "w") as z:
        # A fixed date, so one version's apk has the same bytes on every download.
        z.writestr(zipfile.ZipInfo("README.txt", (2015, 1, 1, 0, 0, 0)),
                   "速递花商家版 %s (value %s), served by the stand-in merchant backend.\n"
                   % (v["version"], v["value"]))
    return buf.getvalue()


PAGES = {
    "agreement": ("速递花商家服务协议", [
        "欢迎使用速递花商家版。商家在平台接单即表示同意本协议。",
        "商家应在接单倒计时内确认订单，并按约定时间送达。",
        "平台按订单花价收取佣金，结算金额于结算日转入商家账户。"]),
    "course": ("视频教程", [
        "一、登录：使用注册手机号和密码登录。",
        "二、接单：新订单弹出后，在倒计时内点击“接单”。",
        "三、配送：送达后在订单详情点击“完成配送”，订单进入待结算。"]),
    "about": ("关于我们", [
        "速递花商家版，为鲜花店提供接单、配送、结算一站式服务。",
        "客服电话：4001234567"]),
}


def html_page(title, paragraphs):
    body = "".join("<p>%s</p>\n" % p for p in paragraphs)
    return ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
            "<meta name=\"viewport\" content=\"width=device-width\"><title>%s</title></head>\n"
            "<body><h3>%s</h3>\n%s</body></html>\n" % (title, title, body)).encode("utf-8")


# ---------------------------------------------------------------- request handling

class Request:
    def __init__(self, handler, path, query, body, ctype):
        self.h = handler
        self.path = path
        self.q = {k: v[0] for k, v in urllib.parse.parse_qs(query, keep_blank_values=True).items()}
        self.raw = body
        self.ctype = ctype
        self.cookie_out = None
        self.user = None
        token = None
        for part in handler.headers.get("Cookie", "").split(";"):
            k, _, v = part.strip().partition("=")
            if k == COOKIE:
                token = v
        self.token = token
        self.session = sessions.get(token)

    @property
    def base(self):
        return "http://%s/" % (self.h.headers.get("Host") or "%s:%s" % self.h.server.server_address[:2])

    def form(self):
        if "application/x-www-form-urlencoded" in self.ctype:
            return {k: v[0] for k, v in urllib.parse.parse_qs(self.raw.decode("utf-8"), keep_blank_values=True).items()}
        if "json" in self.ctype and self.raw:
            try:
                body = json.loads(self.raw.decode("utf-8"))
            except ValueError:
                body = None
            if not isinstance(body, dict):
                raise HttpError(400, "请求内容格式错误")
            return body
        return {}

    def int_q(self, key, default):
        try:
            return int(self.q.get(key, default))
        except ValueError:
            raise HttpError(400, "参数%s格式错误" % key)

    def login(self, kind, id):
        token = secrets.token_hex(16)
        sessions[token] = (kind, id)
        self.cookie_out = token

    def merchant(self):
        if not self.session or self.session[0] != "merchant" or not find("merchant", self.session[1]):
            raise HttpError(401, "请先登录")
        return find("merchant", self.session[1])

    def member(self):
        if not self.session or self.session[0] != "member" or not find("member", self.session[1]):
            raise HttpError(401, "请先登录")
        return find("member", self.session[1])


routes = []


def route(method, pattern):
    def wrap(fn):
        routes.append((method, re.compile("^" + pattern + "$"), fn))
        return fn
    return wrap


# ---- for the tests: back to the seed, logged out
SEED = []


@route("POST", "/__reset")
def reset(r):
    store.clear(), sessions.clear(), devices.clear(), avatars.clear()
    load_seed(SEED[0])
    return True


# ---- flowerbusiness/Data/API.java

@route("POST", "/merchant/logging")
def merchant_login(r):
    f = r.form()
    mobile, password = f.get("mobile", "").strip(), f.get("password", "")
    if not mobile or not password:
        raise HttpError(422, "请输入手机号和密码")
    m = next((m for m in coll("merchant") if m["mobile"] == mobile), None)
    if m is None or m["password"] != password:
        raise HttpError(400, "手机号或密码错误")
    r.login("merchant", m["id"])
    if f.get("device_id"):
        devices[f["device_id"]] = m["id"]
    m["last_login"] = f.get("date", "")
    return m["id"]


@route("GET", "/merchant/is-login")
def merchant_is_login(r):
    mid = devices.get(r.q.get("device_id", ""))
    if mid is None or not find("merchant", mid):
        return False
    if not (r.session and r.session == ("merchant", mid)):
        r.login("merchant", mid)
    return True


@route("GET", "/merchant/loggingOut")
def merchant_logout(r):
    devices.pop(r.q.get("device_id", ""), None)
    sessions.pop(r.token, None)
    return True


@route("GET", "/merchant/merchantHome")
def merchant_home(r):
    return merchant_view(r.merchant())


def merchant_orders(m):
    return sorted((o for o in coll("order") if o.get("merchant_id") == m["id"]),
                  key=lambda o: (o.get("delivery_from") or 0, o["id"]), reverse=True)


def date_filter(date):
    """yyyyMMdd (AlarmReceiver, device zone): that day. yyyyMMd H:m (OrderFinishReceiver, GMT+8):
    deliveries due within the half hour that ends at that time."""
    m = re.match(r"^(\d{4})(\d{2})(\d{1,2})(?:\s+(\d{1,2}):(\d{1,2}))?$", date.strip())
    if not m:
        raise HttpError(400, "日期格式错误")
    y, mo, d = int(m.group(1)), int(m.group(2)), int(m.group(3))
    try:
        if m.group(4) is None:
            start = datetime.datetime(y, mo, d)
            lo, hi = start.timestamp() * 1000, (start + datetime.timedelta(days=1)).timestamp() * 1000
            return lambda o: lo <= (o.get("delivery_from") or 0) < hi
        end = datetime.datetime(y, mo, d, tzinfo=GMT8) + datetime.timedelta(hours=int(m.group(4)), minutes=int(m.group(5)))
    except ValueError:
        raise HttpError(400, "日期格式错误")
    hi = end.timestamp() * 1000
    return lambda o: hi - 30 * 60 * 1000 < (o.get("delivery_to") or 0) <= hi


@route("GET", "/merchant/orders")
def merchant_order_list(r):
    orders = merchant_orders(r.merchant())
    status = r.q.get("status") or r.q.get("states") or ""
    if status:
        wanted = status.split("|")
        orders = [o for o in orders if o.get("status") in wanted]
    if r.q.get("date"):
        keep = date_filter(r.q["date"])
        orders = [o for o in orders if keep(o)]
    result = paginate(orders, r.int_q("page", 1), r.int_q("size", 0))
    result["data"] = [order_view(o) for o in result["data"]]
    return result


@route("GET", "/merchant/homeOrder")
def merchant_home_count(r):
    m = r.merchant()
    orders = merchant_orders(m)
    count = lambda s: str(sum(1 for o in orders if o.get("status") == s))
    pending = sum(settle_view(s)["amount"] for s in coll("settle")
                  if s.get("merchant_id") == m["id"] and s.get("status") == "待结算")
    return {"待配送": count("待配送"), "已配送": count("已配送"), "退款中": count("退款中"), "待结算": "%.2f" % pending}


def merchant_order(r, id):
    o = find("order", id)
    if o is None or o.get("merchant_id") != r.merchant()["id"]:
        raise HttpError(404, "订单不存在")
    return o


@route("GET", r"/merchant/orders/(\d+)")
def merchant_order_detail(r, id):
    return order_view(merchant_order(r, id))


@route("GET", "/merchant/confirm-order")
def merchant_confirm_order(r):
    o = merchant_order(r, r.int_q("id", 0))
    if o.get("status") != "待接单":
        raise HttpError(400, "该订单已处理")
    if r.q.get("confirm", "").lower() == "true":
        o["status"] = "待配送"
        o["confirmed_at"] = now_ms()
    else:
        # declined: the order leaves this merchant and waits for another one
        o["merchant_id"] = None
        o.setdefault("declined_by", []).append(r.merchant()["id"])
    return True


@route("GET", "/merchant/delivery-completed")
def merchant_delivery_completed(r):
    o = merchant_order(r, r.int_q("order_id", 0))
    if o.get("status") != "待配送":
        raise HttpError(400, "该订单不是待配送订单")
    o["status"] = "已配送"
    o["delivered_at"] = now_ms()
    coll("settle").append({"id": next_id("settle"), "merchant_id": o["merchant_id"], "order_id": o["id"],
                           "status": "待结算", "created_at": now_ms()})
    return True


@route("GET", r"/order/(\d+)/message")
def order_message(r, id):
    o = order_view(merchant_order(r, id))
    flower = o["flower"]["name"] if o["flower"] else ""
    text = "【速递花】订单%s：%s，配送时间%s，送至%s，收花人%s %s。" % (
        o["order_number"], flower, fmt_time(o["delivery_from"], pattern="%Y/%m/%d %H:%M") + "-"
        + fmt_time(o["delivery_to"], pattern="%H:%M"), o["consignee_address"], o["consignee_name"], o["consignee_mobile"])
    if o.get("word"):
        text += "卡片留言：%s" % o["word"]
    return {"message": text}


@route("GET", "/merchant/flowers")
def merchant_flowers(r):
    m = r.merchant()
    result = paginate(sorted(coll("flower"), key=lambda f: f["id"]), r.int_q("page", 1), r.int_q("size", 10))
    result["data"] = [product_view(f, m.get("area_id")) for f in result["data"]]
    result["max_page"] = result["last_page"]
    return result


@route("GET", r"/merchant/flower/(\d+)")
def merchant_flower(r, id):
    r.merchant()
    return flower_view(get("flower", id, "鲜花不存在"))


def multipart(r):
    m = re.search(r'boundary="?([^";]+)"?', r.ctype)
    if not m:
        raise HttpError(400, "请求内容格式错误")
    parts = {}
    for chunk in r.raw.split(b"--" + m.group(1).encode())[1:]:
        if chunk.startswith(b"--"):
            break
        head, _, data = chunk.partition(b"\r\n\r\n")
        name = re.search(rb'name="([^"]*)"', head)
        if name:
            parts[name.group(1).decode()] = data[:-2] if data.endswith(b"\r\n") else data
    return parts


@route("POST", "/merchant/upload-avatar")
def merchant_upload_avatar(r):
    m = r.merchant()
    data = multipart(r).get("avatar")
    if not data:
        raise HttpError(422, "请选择图片")
    if data.startswith(b"\x89PNG"):
        ctype = "image/png"
    elif data.startswith(b"\xff\xd8"):
        ctype = "image/jpeg"
    else:
        raise HttpError(400, "图片格式不正确")
    avatars[m["id"]] = (ctype, data)
    return True


@route("POST", "/feedback")
def feedback(r):
    content = urllib.parse.unquote_plus(r.form().get("content", "")).strip()
    if not content:
        raise HttpError(422, "反馈内容不能为空")
    m = find("merchant", r.session[1]) if r.session and r.session[0] == "merchant" else None
    coll("feedback").append({"id": next_id("feedback"), "merchant_id": m["id"] if m else None,
                             "content": content, "created_at": now_ms()})
    return True


@route("GET", "/merchant/checkUpdate")
def check_update(r):
    versions = coll("version")
    if not versions:
        raise HttpError(404, "暂无版本信息")
    v = max(versions, key=lambda v: int(v["value"]))
    return {"value": int(v["value"]), "version": v["version"], "description": v.get("description", ""),
            "url": r.base + "download/" + v["file"]}


@route("GET", r"/appset/startup/([^/]+)")
def startup(r, app):
    entries = [s for s in coll("startup") if s.get("app") == app]
    if not entries:
        raise HttpError(404, "暂无启动页")
    s = next((s for s in entries if str(s.get("page")) == r.q.get("page")), entries[0])
    url = s.get("url", "")
    return {"stay_time": int(s.get("stay_time", 3)), "url": r.base + url.lstrip("/") if url.startswith("/") else url}


@route("GET", "/material")
def material_list(r):
    chosen = [int(i) for i in r.merchant().get("material_ids", [])]
    materials = sorted(coll("material"), key=lambda m: m["id"])
    return {"selected": [material_view(m, 1) for m in materials if m["id"] in chosen],
            "unselected": [material_view(m, 0) for m in materials if m["id"] not in chosen]}


@route("POST", "/material/setting")
def material_setting(r):
    m = r.merchant()
    ids = []
    for part in r.form().get("materials", "").split(","):
        if part.strip():
            if not part.strip().isdigit() or not find("material", part.strip()):
                raise HttpError(422, "花材不存在：%s" % part.strip())
            ids.append(int(part.strip()))
    m["material_ids"] = sorted(set(ids))
    return True


@route("GET", "/freight")
def freight_list(r):
    m = r.merchant()
    return [{"from": f["from"], "to": f["to"], "price": float(f["price"])}
            for f in sorted((f for f in coll("freight") if f.get("merchant_id") == m["id"]), key=lambda f: f["from"])]


@route("POST", "/freight/setting")
def freight_setting(r):
    m = r.merchant()
    try:
        items = json.loads(r.form().get("freights", ""))
        bands = [(int(f["from"]), int(f["to"]), float(f["price"])) for f in items]
    except (ValueError, TypeError, KeyError):
        raise HttpError(422, "运费格式错误")
    for lo, hi, price in bands:
        if lo < 0 or hi <= lo or price < 0:
            raise HttpError(422, "运费设置不正确：%d-%dkm" % (lo, hi))
    if len(set(b[0] for b in bands)) != len(bands):
        raise HttpError(422, "运费区间重复")
    rest = [f for f in coll("freight") if f.get("merchant_id") != m["id"]]
    store["freight"] = rest
    for lo, hi, price in bands:
        rest.append({"id": next_id("freight"), "merchant_id": m["id"], "from": lo, "to": hi, "price": price})
    return True


@route("GET", "/inform")
def inform_list(r):
    notices = sorted(coll("inform"), key=lambda n: (n.get("date") or 0, n["id"]), reverse=True)
    result = paginate(notices, r.int_q("page", 1), r.int_q("size", 10))
    result["data"] = [notice_view(n, r.base) for n in result["data"]]
    return result


@route("GET", "/merchant/settle")
def settle_list(r):
    m = r.merchant()
    items = [s for s in coll("settle") if s.get("merchant_id") == m["id"]
             and (not r.q.get("status") or s.get("status") in r.q["status"].split("|"))]
    items.sort(key=lambda s: s["id"], reverse=True)
    result = paginate(items, r.int_q("page", 1), r.int_q("size", 10))
    result["data"] = [settle_view(s) for s in result["data"]]
    return result


@route("GET", "/merchant/appraise")
def appraise_list(r):
    m = r.merchant()
    items = sorted((a for a in coll("appraise") if a.get("merchant_id") == m["id"]),
                   key=lambda a: (a.get("created_at") or 0, a["id"]), reverse=True)
    result = paginate(items, r.int_q("page", 1), r.int_q("size", 10))
    result["data"] = [appraise_view(a) for a in result["data"]]
    return result


# ---- images, pages, download

@route("GET", r"/flower/(\d+)/cover")
def flower_cover(r, id):
    f = get("flower", id, "鲜花不存在")
    return ("image/png", disc_png(f.get("color", "#d81b3c"), 400))


@route("GET", r"/merchant/(\d+)/avatar")
def merchant_avatar(r, id):
    m = get("merchant", id, "商家不存在")
    return avatars.get(m["id"]) or ("image/png", disc_png(m.get("color", "#3f8fd2"), 200))


@route("GET", "/Android/merchant/startup")
def startup_image(r):
    width = min(max(r.int_q("width", 720), 1), 2048)
    height = min(max(r.int_q("height", 1280), 1), 4096)
    return ("image/png", startup_png(width, height))


@route("GET", r"/(agreement|course|about)")
def page(r, name):
    return ("text/html; charset=utf-8", html_page(*PAGES[name]))


@route("GET", r"/notice/(\d+)")
def notice_page(r, id):
    n = get("inform", id, "通知不存在")
    return ("text/html; charset=utf-8", html_page(n["title"], [fmt_time(n.get("date"), pattern="%Y-%m-%d"),
                                                              n.get("content") or n.get("intro", "")]))


@route("GET", r"/download/([^/]+)")
def download(r, name):
    v = next((v for v in coll("version") if v.get("file") == name), None)
    if v is None:
        raise HttpError(404, "文件不存在")
    return ("application/vnd.android.package-archive", apk_bytes(v))


# ---- api/Consumer.java

@route("POST", "/member/logging")
def member_login(r):
    f = r.form()
    m = next((m for m in coll("member") if m["mobile"] == f.get("mobile", "").strip()), None)
    if m is None or m["password"] != f.get("password", ""):
        raise HttpError(400, "手机号或密码错误")
    r.login("member", m["id"])
    return member_view(m)


def check_mobile(mobile):
    if not re.match(r"^1\d{10}$", mobile or ""):
        raise HttpError(422, "手机号格式不正确")


@route("POST", "/sms")
def sms(r):
    mobile = r.form().get("mobile", "").strip()
    check_mobile(mobile)
    sms_codes[mobile] = "%06d" % random.randint(0, 999999)
    sys.stderr.write("sms code for %s: %s\n" % (mobile, sms_codes[mobile]))
    return True


def member_by_mobile(mobile):
    m = next((m for m in coll("member") if m["mobile"] == mobile), None)
    if m is None:
        raise HttpError(404, "用户不存在")
    return m


@route("POST", "/member-center/editPassword")
def edit_password(r):
    f = r.form()
    m = member_by_mobile(f.get("mobile", "").strip())
    if m["password"] != f.get("old_password"):
        raise HttpError(400, "原密码错误")
    if len(f.get("new_password", "")) < 6:
        raise HttpError(422, "新密码至少6位")
    m["password"] = f["new_password"]
    return True


@route("POST", "/member-center/forgetPassword")
def forget_password(r):
    f = r.form()
    mobile = f.get("mobile", "").strip()
    m = member_by_mobile(mobile)
    if not f.get("code") or sms_codes.get(mobile) != f.get("code"):
        raise HttpError(400, "验证码错误")
    if len(f.get("password", "")) < 6:
        raise HttpError(422, "新密码至少6位")
    m["password"] = f["password"]
    del sms_codes[mobile]
    return True


@route("GET", "/member-center")
def member_center(r):
    return member_view(r.member())


@route("PUT", r"/member-center/(\d+)")
def member_update(r, id):
    m = r.member()
    if str(m["id"]) != id:
        raise HttpError(403, "无权修改该用户")
    body = normalize(r.form())
    for k, v in body.items():
        if k not in ("id", "password") and v is not None:
            m[k] = v
    return member_view(m)


@route("GET", r"/flower/(\d+)/prices")
def flower_prices(r, id):
    get("flower", id, "鲜花不存在")
    price = area_price(r.q.get("area_id", ""), id)
    if price is None:
        raise HttpError(404, "该地区暂无此花")
    start, end = r.int_q("from", 0), r.int_q("to", 0)
    days = min(max((end - start) // 86400 + 1, 1), 366) if end >= start else 1
    return [price] * days


@route("GET", r"/scene/(\d+)/flowers")
def scene_flowers(r, id):
    get("scene", id, "场景不存在")
    items = [f for f in coll("flower") if str(f.get("scene_id")) == id]
    result = paginate(items, r.int_q("page", 1), r.int_q("size", 10))
    result["data"] = [flower_view(f) for f in result["data"]]
    return result


@route("GET", "/area")
def area_list(r):
    if "page" not in r.q:
        return coll("area")
    return generic_list(r, "area")


@route("GET", r"/area/(\d+)/prices")
def area_prices(r, id):
    get("area", id, "地区不存在")
    return [p for p in coll("area_price") if str(p["area_id"]) == id]


@route("GET", r"/member/(\d+)/contacts")
def member_contacts(r, id):
    get("member", id, "用户不存在")
    items = [c for c in coll("contacts") if str(c.get("member_id")) == id]
    return paginate(items, r.int_q("page", 1), r.int_q("size", 10))


def contact_body(r):
    body = normalize(r.form())
    for k in ("name", "mobile", "address"):
        if not body.get(k):
            raise HttpError(422, "联系人信息不完整")
    check_mobile(body["mobile"])
    return body


@route("POST", "/contacts")
def contact_create(r):
    body = contact_body(r)
    body["id"] = next_id("contacts")
    if r.session and r.session[0] == "member":
        body.setdefault("member_id", r.session[1])
    coll("contacts").append(body)
    return True


@route("PUT", r"/contacts/(\d+)")
def contact_update(r, id):
    c = get("contacts", id, "联系人不存在")
    body = contact_body(r)
    body.pop("id", None)
    c.update(body)
    return True


@route("POST", "/feedbacks")
def feedbacks(r):
    content = (r.form().get("content") or "").strip()
    if not content:
        raise HttpError(422, "反馈内容不能为空")
    coll("feedbacks").append({"id": next_id("feedbacks"), "content": content, "created_at": now_ms(),
                              "member_id": r.session[1] if r.session and r.session[0] == "member" else None})
    return True


@route("GET", "/merchants")
def merchants(r):
    ids = [i for i in re.split(r"[,|\s]+", r.q.get("ids", "")) if i]
    return [merchant_view(m) for m in coll("merchant") if str(m["id"]) in ids]


# ---- models/Restful.java: generic /{name} and /{name}/{id}

def new_order(body):
    """Fills what the server owns when an order is created through POST /order."""
    body.setdefault("merchant_id", None)
    body["status"] = "待接单"
    body["created_at"] = now_ms()
    body["order_number"] = "SD%04d" % body["id"]
    if not body.get("flower_price"):
        body["flower_price"] = area_price(body.get("area_id"), body.get("flower_id")) or 0
    if not body.get("delivery_price"):
        km = order_distance(body) / 1000.0
        bands = [f for f in coll("freight") if f.get("merchant_id") == body["merchant_id"]]
        band = next((f for f in bands if f["from"] <= km < f["to"]), None)
        body["delivery_price"] = band["price"] if band else 0
    return body


@route("GET", r"/([^/.]+)")
def generic_list(r, name):
    name = name.lower()
    result = paginate(list(coll(name)) if name in store else [], r.int_q("page", 1), r.int_q("size", 10))
    # ids go out as strings, as the backend sends them: Restful.list casts the page's records
    # through JSON, where a number read untyped comes back as "3.0"
    result["data"] = [{k: str(v) if (k == "id" or k.endswith("_id")) and isinstance(v, int) else v
                       for k, v in generic_view(name, x, r.base).items()} for x in result["data"]]
    return result


@route("POST", r"/([^/.]+)")
def generic_create(r, name):
    name = name.lower()
    body = normalize(r.form())
    body["id"] = next_id(name)
    if name == "order":
        new_order(body)
    coll(name).append(body)
    return body["id"]


@route("GET", r"/([^/.]+)/([^/]+)")
def generic_get(r, name, id):
    return generic_view(name.lower(), get(name, id, "记录不存在"), r.base)


@route("PUT", r"/([^/.]+)/([^/]+)")
@route("POST", r"/([^/.]+)/([^/]+)")
def generic_update(r, name, id):
    record = get(name, id, "记录不存在")
    for k, v in normalize(r.form()).items():
        if k not in ("id", "created_at"):
            record[k] = v
    return True


@route("DELETE", r"/([^/.]+)/([^/]+)")
def generic_delete(r, name, id):
    record = get(name, id, "记录不存在")
    coll(name).remove(record)
    return True


class Handler(http.server.BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "BloomlyStub/1.0"

    def handle_any(self, method):
        url = urllib.parse.urlsplit(self.path)
        path = urllib.parse.unquote(url.path).rstrip("/") or "/"
        body = self.read_body()
        status, ctype, data, cookie = 200, "application/json; charset=utf-8", b"", None
        try:
            with lock:
                r = Request(self, path, url.query, body, self.headers.get("Content-Type", ""))
                for m, pattern, fn in routes:
                    match = pattern.match(path)
                    if m == method and match:
                        result = fn(r, *match.groups())
                        break
                else:
                    raise HttpError(404, "接口不存在")
                cookie = r.cookie_out
            if isinstance(result, tuple):
                ctype, data = result
            else:
                data = json.dumps(result, ensure_ascii=False).encode("utf-8")
        except HttpError as e:
            status, data = e.status, json.dumps({"message": e.message}, ensure_ascii=False).encode("utf-8")
        except Exception as e:
            status, data = 500, json.dumps({"message": "服务器错误：%s" % e}, ensure_ascii=False).encode("utf-8")
            import traceback
            traceback.print_exc()
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        if cookie:
            self.send_header("Set-Cookie", "%s=%s; Path=/; HttpOnly" % (COOKIE, cookie))
        self.end_headers()
        if method != "HEAD":
            self.wfile.write(data)
        sys.stderr.write("%s %s %s -> %d %s %dB\n" % (time.strftime("%H:%M:%S"), method, self.path, status,
                                                      ctype.split(";")[0], len(data)))

    def read_body(self):
        if "chunked" not in self.headers.get("Transfer-Encoding", "").lower():
            return self.rfile.read(int(self.headers.get("Content-Length") or 0))
        body = b""
        while True:
            size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
            if size == 0:
                while self.rfile.readline() not in (b"\r\n", b"\n", b""):
                    pass
                return body
            body += self.rfile.read(size)
            self.rfile.readline()

    def log_message(self, format, *args):
        pass

    def do_GET(self):
        self.handle_any("GET")

    def do_POST(self):
        self.handle_any("POST")

    def do_PUT(self):
        self.handle_any("PUT")

    def do_DELETE(self):
        self.handle_any("DELETE")


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    p = argparse.ArgumentParser(description="Stand-in for the merchant backend.")
    p.add_argument("--port", type=int, default=80)
    p.add_argument("--host", default="127.0.0.1")
    p.add_argument("--seed", default=os.path.join(here, "seed.json"))
    args = p.parse_args()
    SEED.append(args.seed)
    load_seed(args.seed)
    server = http.server.ThreadingHTTPServer((args.host, args.port), Handler)
    server.daemon_threads = True
    sys.stderr.write("merchant backend stand-in on http://%s:%d/ (seed %s)\n" % (args.host, args.port, args.seed))
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()

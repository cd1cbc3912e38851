// Stands in for the channel's API server (Constants.API_BASE_URL), which cannot be had here: the
// account routes (plus/...), the catalogue and player actions (nand?scope=audio|opt&action=...),
// favourites, resume positions, online reports (online/update), short links, show icons (img/)
// and media (media/). The catalogue comes from catalogue.json beside this file; users, reset
// codes, favourites, positions, reports and links live in memory. Now/next, catch-up, schedules
// and search are computed from the data and the clock; the channel's clock is UTC+4.
// Run: node stubs/server.js   Settings: PORT (8080), COUNTRY (AE), the viewer's country.
'use strict';
const http = require('http'), zlib = require('zlib'), fs = require('fs'), path = require('path');

const PORT = +process.env.PORT || 8080, COUNTRY = (process.env.COUNTRY || 'AE').toUpperCase();
const KEY = 'nd-7f3a2c', DAY = 864e5, TZ = 4 * 36e5;
const cat = JSON.parse(fs.readFileSync(path.join(__dirname, 'catalogue.json'), 'utf8'));

const users = [], codes = new Map(), favs = new Map(), resume = new Map(), online = new Map(), links = new Map();
let nextUser = 5001;

// ---- helpers ----
const stamp = ms => new Date(ms).toISOString().slice(0, 19).replace('T', ' '); // channel ms -> yyyy-MM-dd HH:mm:ss
const ymd = ms => stamp(ms).slice(0, 10);
const hm = s => { const [h, m] = s.split(':'); return (+h * 60 + +m) * 6e4; };
const clock = () => Date.now() + TZ; // the channel's wall clock, read with getUTC*/toISOString
const channel = id => cat.channels.find(c => c.id === String(id));
const show = id => cat.shows.find(s => s.id === String(id));
const user = id => users.find(u => u.id === String(id));
const geo = o => ({ geo_countries: o.geo_countries || '', geo_status: o.geo_status || '' });
// Same reading as the app's Utils.AllowCountry.
function allowed(o) {
    const list = (o.geo_countries || '').toUpperCase().split(',');
    if (o.geo_status === 'not_allowed') return !list.includes(COUNTRY);
    if (o.geo_status === 'allowed') return list.includes(COUNTRY);
    return true;
}
const media = (base, name) => base + 'media/' + name;
const NO_CH = { error: 'القناة غير موجودة' };
const mail = q => (q.email || '').trim().toLowerCase();
const page = (list, q) => { const lim = +q.limit || 20, p = Math.max(1, +q.p || 1); return list.slice((p - 1) * lim, p * lim); };

// ---- schedule: the weekly programmes laid on real days ----
function dayItems(ch, d) {
    const wd = new Date(d).getUTCDay();
    return ch.schedule.filter(p => !p.days || p.days.includes(wd))
        .map(p => ({ p, day: ymd(d), start: d + hm(p.time), id: p.id + '-' + ymd(d).replace(/-/g, '') }))
        .sort((a, b) => a.start - b.start);
}
// Airings of n days from day `from`; each ends when the next one starts.
function timeline(ch, from, n) {
    let a = [];
    for (let i = 0; i <= n; i++) a = a.concat(dayItems(ch, from + i * DAY));
    a.forEach((x, i) => x.stop = a[i + 1] ? a[i + 1].start : x.start + 36e5);
    return a.filter(x => x.start < from + n * DAY);
}
const today = () => Math.floor(clock() / DAY) * DAY;
function airingInfo(x) {
    const s = x.p.show ? show(x.p.show) : null;
    return Object.assign({ custom_category_id: s ? s.id : null, custom_icon: x.p.icon || (s && s.icon) || '' }, geo(s || {}));
}

// ---- audios: the catalogue's, or a recording of an aired programme ("<programme>-<yyyyMMdd>") ----
function findAudio(id) {
    const a = cat.audios.find(x => x.id === String(id));
    if (a) return Object.assign({}, a, geo(show(a.show)));
    const m = /^(\d+)-(\d{4})(\d\d)(\d\d)$/.exec(id || '');
    if (!m) return null;
    const d = Date.UTC(+m[2], m[3] - 1, +m[4]);
    for (const ch of cat.channels) {
        const x = timeline(ch, d, 1).find(x => x.id === id);
        if (x && x.stop <= clock()) {
            return Object.assign({ id, title_ar: x.p.title, title_en: x.p.title, publish_time: stamp(x.start),
                duration: String((x.stop - x.start) / 1000), file: 'rec-' + id + '.mp3' }, geo(airingInfo(x)));
        }
    }
    return null;
}
const audioOut = (a, base) => ({ id: a.id, title_ar: a.title_ar, title_en: a.title_en, publish_time: a.publish_time,
    create_time: a.publish_time, start_time: a.publish_time.slice(11), duration: a.duration, url: media(base, a.file),
    geo_countries: a.geo_countries, geo_status: a.geo_status });
const pick = (o, keys) => Object.fromEntries(keys.split(' ').map(k => [k, o[k]]));
const showOut = s => pick(s, 'id title_ar description_ar create_time icon geo_countries geo_status');
const userOut = u => pick(u, 'id username firstname lastname email mobile');

// ---- nand ----
const nand = {
    get_channel_stream_url(q, base) { const c = channel(q.channel_id); return c ? { URL: media(base, c.stream) } : NO_CH; },
    get_playback_url(q, base) { const a = findAudio(q.id); return a ? { playback_url: media(base, a.file) } : { error: 'المادة غير موجودة' }; },
    live(q) {
        const c = channel(q.channel_id);
        if (!c) return NO_CH;
        const now = clock(), tl = timeline(c, today() - DAY, 3), cur = tl.filter(x => x.start <= now).pop();
        const item = x => Object.assign({ id: x.id, title: x.p.title, start_time: stamp(x.start).slice(11, 16) }, airingInfo(x));
        return { now: cur ? [item(cur)] : [], next: tl.filter(x => x.start > now).slice(0, +q.next_limit || 3).map(item) };
    },
    show(q, base) {
        const s = show(q.show_id);
        if (!s) return { error: 'البرنامج غير موجود' };
        const def = s.seasons[s.seasons.length - 1], season = s.seasons.find(x => x.id === q.season) || def;
        const audios = cat.audios.filter(a => a.show === s.id && (!season || a.season === season.id))
            .sort((a, b) => b.publish_time.localeCompare(a.publish_time)).map(a => audioOut(findAudio(a.id), base));
        return { cat: showOut(s), seasons: s.seasons, default_season: def ? def.title_ar : '', audio: audios };
    },
    search_result(q, base) {
        const t = (q.query || '').trim().toLowerCase();
        const hits = t ? cat.audios.filter(a => (a.title_ar + '\n' + a.title_en).toLowerCase().includes(t)) : [];
        return { results: { audios: page(hits, q).map(a => audioOut(findAudio(a.id), base)) } };
    },
    setResumePosition(q) {
        const who = q.channel_userid || q.device_id, a = findAudio(q.audio_id);
        if (!who || !a) return { error: 'بيانات ناقصة' };
        if (!resume.has(who)) resume.set(who, new Map());
        const m = resume.get(who);
        m.delete(a.id); // the latest goes last
        m.set(a.id, Math.max(0, parseInt(q.position, 10) || 0));
        return { success: 'yes', audio_id: a.id, position: m.get(a.id) };
    },
    getResumeAudios(q, base) {
        const m = resume.get(q.channel_userid || q.device_id) || new Map();
        return page([...m].reverse().map(([id, pos]) => Object.assign(audioOut(findAudio(id), base), { position: String(pos) })), q);
    },
    channel_catchup(q) {
        const c = channel(q.channel_id);
        if (!c) return NO_CH;
        const aired = back => timeline(c, today() - back * DAY, 1).filter(x => x.stop <= clock()).slice(-(+q.limit || 50))
            .map(x => Object.assign({ id: x.id, title_ar: x.p.title, title_en: x.p.title, start_time: stamp(x.start).slice(11) }, airingInfo(x)));
        return { today_catch: aired(0), yesterday: aired(1), b4yesterday: aired(2) };
    },
    get_schedule(q) {
        const c = channel(q.channel_id);
        if (!c) return NO_CH;
        const out = {};
        timeline(c, today(), 7).forEach(x => (out[x.day] = out[x.day] || []).push(Object.assign({ id: x.id, title: x.p.title,
            start_time: stamp(x.start).slice(11, 16), start: stamp(x.start), stop: stamp(x.stop) }, airingInfo(x))));
        return out;
    },
    // scope opt
    get_profile(q) { const u = user(q.channel_user_id); return u ? { result: userOut(u) } : { error: 'المستخدم غير موجود' }; },
    update_profile(q) {
        const u = user(q.channel_user_id);
        if (!u) return { error: 'المستخدم غير موجود' };
        const email = mail(q) || u.email;
        if (users.some(x => x !== u && x.email === email)) return { error: 'البريد الإلكتروني مستخدم' };
        Object.assign(u, { email, username: q.username || u.username, firstname: q.firstname || u.firstname, mobile: q.mobile != null ? q.mobile : u.mobile });
        return { success: 'yes', user: [userOut(u)] };
    },
    change_password(q) {
        const u = user(q.channel_user_id);
        if (!u || !q.new_password || u.password !== q.old_password) return { error: 'كلمة السر الحالية غير صحيحة' };
        u.password = q.new_password;
        return { success: 'yes' };
    }
};

// ---- other routes ----
const routes = {
    'plus/register'(q) {
        const email = mail(q), known = users.find(u => u.email === email);
        if (known) return { error: 'البريد الإلكتروني مستخدم', user: [{ id: known.id }] };
        if (!email) return { error: 'البريد الإلكتروني مطلوب' };
        const u = { id: String(nextUser++), email, username: q.username || email, firstname: q.firstname || '', lastname: q.lastname || '',
            password: q.password || '', mobile: q.mobile || '', source: q.source || 'email', app_id: q.app_id || '' };
        users.push(u);
        return { success: 'yes', user: [userOut(u)] };
    },
    'plus/login'(q) {
        const u = users.find(u => u.email === mail(q) && u.password && u.password === q.password);
        return u ? [userOut(u)] : { error: 'البريد الإلكتروني أو كلمة السر غير صحيحة' };
    },
    'plus/reset_password_global'(q) {
        const u = users.find(u => u.email === mail(q));
        if (!u) return { error: 'البريد الإلكتروني غير مسجل' }; // carries no "id"
        const code = String(100000 + Math.floor(Math.random() * 900000));
        codes.set(code, u.id);
        console.log(`[mail] reset code for ${u.email}: ${code}`);
        return { success: 'yes', id: u.id };
    },
    'plus/change_password'(q) {
        const id = codes.get((q.token || '').trim());
        if (!id || !q.password) return [];
        codes.delete(q.token.trim());
        user(id).password = q.password;
        return { success: 'yes', id };
    },
    'plus/shows_by_channel'(q) {
        return cat.shows.filter(s => s.channel === String(q.channel_id) && (q.featured !== 'yes' || s.featured)).map(showOut);
    },
    'plus/favorites_shows'(q) {
        return { shows: [...(favs.get(q.channel_userid) || [])].map(show).map(showOut) };
    },
    'plus/favor'(q) {
        const s = show(q.faved_id);
        if (!user(q.channel_userid) || !s) return { error: 'بيانات غير صحيحة' };
        const set = favs.get(q.channel_userid) || new Set();
        favs.set(q.channel_userid, set);
        const on = !set.delete(s.id);
        if (on) set.add(s.id);
        return { success: 'yes', faved: on ? 'yes' : 'no' };
    },
    'plus/getChannelDetails'(q, base) {
        const c = channel(q.channel_id);
        if (!c) return NO_CH;
        const host = base.replace(/^https?:\/\//, ''); // the app puts "http://" before a local ad's m3u8
        const ads = { preroll: c.ads.preroll.map(a => Object.assign({}, a, a.ad_type === 'local_server' ? { m3u8: host + 'media/' + a.m3u8 } : {})) };
        return Object.assign({ id: c.id, title_ar: c.title_ar, geo_details: { allowed: allowed(c) ? 'yes' : 'no', country: COUNTRY } },
            q.need_ads === 'no' ? {} : { ads });
    },
    'plus/getStreamURL'(q, base) { return nand.get_channel_stream_url(q, base); },
    'online/update'(q) {
        const dec = s => { try { return Buffer.from((s || '').trim(), 'base64').toString('utf8'); } catch (e) { return ''; } };
        if (!q.session) return { error: 'session مطلوب' };
        const r = online.get(q.session) || { reports: 0, first: stamp(clock()) };
        Object.assign(r, { user: dec(q.user_id), platform: q.platform, audio_id: q.audio_id, running_id: q.running_id,
            type: q.type, extra: q.extra, reports: r.reports + 1, last: Date.now() });
        online.set(q.session, r);
        const active = [...online.values()].filter(x => Date.now() - x.last < 60e3).length;
        return { success: 'yes', session: q.session, reports: r.reports, online: active };
    },
    'endpoint/shorten_url/generate'(q, base) {
        if (!/^https?:\/\//.test(q.full_url || '')) return { error: 'full_url مطلوب' };
        let code = [...links].find(([, u]) => u === q.full_url);
        code = code ? code[0] : (links.size + 1).toString(36) + Math.random().toString(36).slice(2, 5);
        links.set(code, q.full_url);
        return { data: { full_url: q.full_url, shorten_link: 's/' + code, full_shorten_link: base + 's/' + code } };
    }
};

// ---- placeholder files: solid-colour PNG icons, media bodies ----
const icons = new Set(cat.shows.map(s => s.icon).concat(...cat.channels.map(c => c.schedule.map(p => p.icon).filter(Boolean))));
function png(name) {
    let h = 0;
    for (const ch of name) h = (h * 31 + ch.charCodeAt(0)) >>> 0;
    const rgb = [h & 255, (h >> 8) & 255, (h >> 16) & 255], w = 16;
    const row = Buffer.from([0].concat(...Array(w).fill(rgb)));
    const chunk = (type, data) => {
        const len = Buffer.alloc(4), crc = Buffer.alloc(4), td = Buffer.concat([Buffer.from(type), data]);
        len.writeUInt32BE(data.length); crc.writeUInt32BE(zlib.crc32(td));
        return Buffer.concat([len, td, crc]);
    };
    const ihdr = Buffer.alloc(13);
    ihdr.writeUInt32BE(w, 0); ihdr.writeUInt32BE(w, 4); ihdr[8] = 8; ihdr[9] = 2; // 8-bit RGB
    return Buffer.concat([Buffer.from('89504e470d0a1a0a', 'hex'), chunk('IHDR', ihdr),
        chunk('IDAT', zlib.deflateSync(Buffer.concat(Array(w).fill(row)))), chunk('IEND', Buffer.alloc(0))]);
}
function mediaFile(name) {
    if (name.endsWith('.m3u8')) {
        const live = name.includes('live');
        return ['application/vnd.apple.mpegurl', '#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:' +
            (live ? Math.floor(Date.now() / 1e4) : 0) + '\n#EXTINF:10.0,\n' + name.replace('.m3u8', '.ts') + '\n' + (live ? '' : '#EXT-X-ENDLIST\n')];
    }
    if (name.endsWith('.ts')) return ['video/mp2t', Buffer.alloc(188 * 4, 0x47)];
    if (name.endsWith('.mp3')) return ['audio/mpeg', Buffer.concat([Buffer.from('ID3\x03\x00\x00\x00\x00\x00\x00'), Buffer.alloc(417)])];
    return null;
}

// ---- server ----
function handle(req, res, body) {
    const url = new URL(req.url, 'http://x'), route = url.pathname.replace(/^\/+|\/+$/g, '');
    const q = Object.fromEntries(url.searchParams);
    if ((req.headers['content-type'] || '').includes('urlencoded')) Object.assign(q, Object.fromEntries(new URLSearchParams(body)));
    const base = 'http://' + (req.headers.host || 'localhost:' + PORT) + '/';
    const send = (code, type, data, extra) => { res.writeHead(code, Object.assign({ 'Content-Type': type }, extra)); res.end(data); };
    const json = (code, o) => send(code, 'application/json; charset=utf-8', JSON.stringify(o));
    const head = route.split('/')[0], name = decodeURIComponent(route.slice(head.length + 1));
    if (head === 'img') return icons.has(name) ? send(200, 'image/png', png(name)) : json(404, { error: 'not found' });
    if (head === 'media') { const m = mediaFile(name); return m ? send(200, m[0], m[1]) : json(404, { error: 'not found' }); }
    if (head === 's') return links.has(name) ? send(302, 'text/plain', '', { Location: links.get(name) }) : json(404, { error: 'not found' });
    const [table, op] = route === 'nand' ? [nand, q.action || ''] : [routes, route];
    if (!Object.hasOwn(table, op)) return json(404, { error: 'not found' });
    if (q.key !== KEY) return json(403, { error: 'invalid key' });
    json(200, table[op](q, base));
}
http.createServer((req, res) => {
    const chunks = [];
    req.on('data', d => chunks.push(d));
    req.on('end', () => {
        try { handle(req, res, Buffer.concat(chunks).toString('utf8')); }
        catch (e) { console.error(e); res.writeHead(500, { 'Content-Type': 'application/json' }); res.end('{"error":"server error"}'); }
    });
}).listen(PORT, () => console.log(`API stand-in on http://localhost:${PORT}/ (country ${COUNTRY})`));

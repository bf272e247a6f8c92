// Stand-in Parse server for this project (start.sh runs it): the real parse-server from npm on
// PostgreSQL, mounted at /parse on 127.0.0.1:1337. Port 80 answers the app's connectivity probe
// and serves a small solid-colour PNG for any image path of the image hosts.
const http = require('http');
const zlib = require('zlib');
const crypto = require('crypto');
const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

// A 64x64 PNG whose colour comes from the path, so different images look different.
function png(path) {
  const rgb = crypto.createHash('md5').update(path).digest().subarray(0, 3);
  const row = Buffer.concat([Buffer.alloc(1), ...Array(64).fill(rgb)]);
  const chunk = (type, data) => {
    const body = Buffer.concat([Buffer.from(type), data]);
    const out = Buffer.alloc(body.length + 8);
    out.writeUInt32BE(data.length, 0);
    body.copy(out, 4);
    out.writeUInt32BE(zlib.crc32(body), body.length + 4);
    return out;
  };
  const ihdr = Buffer.from([0, 0, 0, 64, 0, 0, 0, 64, 8, 2, 0, 0, 0]);
  return Buffer.concat([Buffer.from('89504e470d0a1a0a', 'hex'), chunk('IHDR', ihdr),
    chunk('IDAT', zlib.deflateSync(Buffer.concat(Array(64).fill(row)))), chunk('IEND', Buffer.alloc(0))]);
}

http.createServer((req, res) => {
  const path = req.url.split('?')[0];
  if (req.method !== 'GET') {
    res.writeHead(405, { 'Content-Length': 0 }).end();
  } else if (path === '/generate_204') {
    // Java reports getContentLength() -1 unless the header is there.
    res.writeHead(204, { 'Content-Length': 0 }).end();
  } else if (/^\/[\w\/.-]+\.png$/.test(path)) {
    const body = png(req.headers.host + path);
    res.writeHead(200, { 'Content-Type': 'image/png', 'Content-Length': body.length }).end(body);
  } else {
    res.writeHead(404, { 'Content-Length': 0 }).end();
  }
}).listen(80, '127.0.0.1');

const parse = new ParseServer({
  appId: 'YOUR_PARSE_APP_ID',
  masterKey: process.env.MASTER_KEY,
  databaseURI: process.env.DATABASE_URI,
  serverURL: 'http://127.0.0.1:1337/parse',
  publicServerURL: 'http://parse-server.example:1337/parse',
  filesAdapter: new FSFilesAdapter(),
  // Lets start.sh give each row the id ref<refCode>, so a test can update it by that id.
  allowCustomObjectId: true,
});
parse.start().then(() => {
  const app = express();
  app.use('/parse', parse.app);
  app.listen(1337, '127.0.0.1');
  // parse-server's own SIGTERM handler only closes its parts; start.sh needs the process gone.
  for (const signal of ['SIGTERM', 'SIGINT']) process.on(signal, () => process.exit(0));
});

// Seeds the stand-in Parse server (start.sh runs it once the server is up): for each refCode the
// app asks for, one JSON file made up for this project and one AppXML row with id ref<refCode>.
const base = 'http://127.0.0.1:1337/parse/';
const headers = { 'X-Parse-Application-Id': 'YOUR_PARSE_APP_ID',
  'X-Parse-Master-Key': process.env.MASTER_KEY, 'Content-Type': 'application/json' };
const store = 'https://play.google.com/store/apps/details?id=';
const ads = [['Night Sky', 'nightsky'], ['Old Film', 'oldfilm'], ['Comic Face', 'comicface']]
  .map(([name, id]) => ({ name, icon: id + '.png', appId: 'com.example.' + id }));
const banner = (id, name, promoApp, f = id.split('.').pop()) => ({ packageId: id,
  imageNew: f + '_banner.png', packageDesc: 'Try ' + name, packageName: name, promoApp, icon: f + '.png' });

const rows = {
  1133: { imageUrl: 'http://old-assets.example/banners/', promoPackages: { packages: [
    banner('com.example.nightsky', 'Night Sky', '1'), banner('com.example.oldfilm', 'Old Film', '0'),
    banner('com.telrania.vampirer', 'This app', '1'), { imageNew: 'noid_banner.png', packageName: 'No id' }] } },
  1584: { iconUrl: 'http://old-assets.example/apps/', appUrl: store,
    promoAds: [...ads, { name: 'This app', icon: 'vampirer.png', appId: 'com.telrania.vampirer' }] },
  1138: { iconUrl: 'http://old-assets.example/promo/', appUrl: store, promoAds2: ads },
  57: { imageUrl: 'http://old-assets.example/trending/', stickers: ['fangs', 'bat', 'cape']
    .map((name, i) => ({ name, changeTag: 'v1', image: name + '.png', version: 1, type: i + 1 })) },
};
for (const code of [299, 300, 569, 570, 564, 563, 566, 565, 298, 571, 305, 306, 575]) {
  rows[code] = { imageurl: 'http://old-images.example/backgrounds/',
    backgrounds: [1, 2, 3].map(i => ({ image: code + '_' + i + '.png' })) };
}

async function post(path, body) {
  const res = await fetch(base + path, { method: 'POST', headers, body: JSON.stringify(body) });
  if (!res.ok) throw new Error(path + ': ' + res.status + ' ' + await res.text());
  return res.json();
}

(async () => {
  for (let i = 0; !(await fetch(base + 'health').then(r => r.ok, () => false)); i++) {
    if (i === 150) throw new Error('the server did not answer in 30 s');
    await new Promise(r => setTimeout(r, 200));
  }
  for (const [code, json] of Object.entries(rows)) {
    const file = await post('files/appxml' + code + '.json', json);
    await post('classes/AppXML', { objectId: 'ref' + code, refCode: Number(code),
      jsonChangeTag: 'v1', jsonFile: { __type: 'File', name: file.name } });
  }
  console.log('seeded ' + Object.keys(rows).length + ' AppXML rows');
})().catch(e => { console.error(e.message); process.exit(1); });

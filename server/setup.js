// Creates the classes the app reads and writes, with the fields its code reads (client class
// creation is off in Parse Server). With --demo, replaces all their rows with the demo data, its
// dates counted from today. Dates are stored as the club's wall-clock time in UTC, as the app
// reads them.
const config = require('./config.json');

const headers = {
  'X-Parse-Application-Id': config.appId,
  'X-Parse-Master-Key': config.masterKey,
  'Content-Type': 'application/json',
};

async function call(method, path, body) {
  const response = await fetch(config.serverURL + path, { method, headers, body: body && JSON.stringify(body) });
  const json = await response.json();
  if (!response.ok) throw new Error(`${method} ${path}: ${JSON.stringify(json)}`);
  return json;
}

const S = { type: 'String' };
const N = { type: 'Number' };
const B = { type: 'Boolean' };
const D = { type: 'Date' };
const A = { type: 'Array' };
const P = (targetClass) => ({ type: 'Pointer', targetClass });

const schemas = {
  Club: { androidPackageName: S, name: S, themeColor: S, blurredPictureFileName: S, bookingExternal: B,
    bookingInternal: B, classesRooms: A, showAllRoomsAtLaunch: B, noReplyClubConnectEmail: S,
    playStoreURL: S, appStoreURL: S, coursInviteMessage: S },
  Client: { email: S, gender: S, clubs: A, channels: A },
  Cours: { club: P('Club'), name: S, room: S, date: D, duration: N, coach: S, hexColor: S, bookingEnabled: B,
    bookingLimit: N, dateBookingOpened: D, dateCancelClosed: D, waitingListEnabled: B, pictureFileName: S, videoLink: S },
  Booking: { client: P('Client'), cours: P('Cours'), canceled: B, waiting: B, dateBooking: D, dateQueue: D, dateCanceled: D },
  Workout: { club: P('Club'), client: P('Client'), name: S, visible: B, gender: S, duration: N, calories: N,
    pictureFileName: S, videoLink: S },
  CalendarEvent: { client: P('Client'), cours: P('Cours'), workout: P('Workout'), name: S, date: D },
  Format: { workout: P('Workout') },
  Exercise: { club: P('Club'), exerciseID: N, name: S, info: S, instruction: S, videoLink: S, type: N, pictureFileName: S },
  BookingLink: { club: P('Club'), title: S, link: S, position: N },
  Notification: { club: P('Club'), alert: S, date: D, clients: A },
  _Installation: { clientObjectId: S, clubObjectId: S, gender: S },
};

async function createSchemas() {
  const existing = (await call('GET', '/schemas')).results;
  for (const [className, fields] of Object.entries(schemas)) {
    const schema = existing.find((s) => s.className === className);
    const missing = Object.fromEntries(Object.entries(fields).filter(([name]) => !(schema && schema.fields[name])));
    if (!schema) await call('POST', `/schemas/${className}`, { className, fields: missing });
    else if (Object.keys(missing).length) await call('PUT', `/schemas/${className}`, { className, fields: missing });
  }
}

const pointer = (className, objectId) => ({ __type: 'Pointer', className, objectId });
const date = (day, hour, minute = 0) => {
  const now = new Date();
  return { __type: 'Date', iso: new Date(Date.UTC(now.getFullYear(), now.getMonth(), now.getDate() + day, hour, minute)).toISOString() };
};
const create = async (className, fields) => pointer(className, (await call('POST', `/classes/${className}`, fields)).objectId);

async function loadDemo() {
  for (const className of Object.keys(schemas)) {
    if (className !== '_Installation') await call('DELETE', `/purge/${className}`);
  }
  const club = await create('Club', {
    androidPackageName: 'com.rensalor.gfccernay', name: 'GFC Cernay', themeColor: 'E67E22',
    blurredPictureFileName: 'Clubs/gfc-cernay-banner.jpg', bookingInternal: true, bookingExternal: false,
    classesRooms: ['Salle cardio', 'Studio'], showAllRoomsAtLaunch: false, noReplyClubConnectEmail: 'no-reply@gfc-cernay.example',
    playStoreURL: 'https://play.example/gfccernay', appStoreURL: 'https://apps.example/gfccernay', coursInviteMessage: '',
  });
  const member = await create('Client', { email: 'membre@gfc-cernay.example', gender: 'Femme', clubs: [club] });
  const other = await create('Client', { email: 'voisin@gfc-cernay.example', gender: 'Homme', clubs: [club] });
  const hour = new Date().getHours();
  const course = (day, h, name, room, extra) => create('Cours', {
    club, name, room, date: date(day, h), duration: 45, coach: 'Julie', hexColor: '3498DB', bookingEnabled: true,
    bookingLimit: 10, dateBookingOpened: date(-7, 0), dateCancelClosed: date(day, h - 2), waitingListEnabled: false, ...extra,
  });
  await course(0, Math.min(hour + 2, 23), 'Yoga', 'Studio', {});
  const full = await course(0, Math.min(hour + 3, 23), 'Body Pump', 'Salle cardio', { coach: 'Marc', hexColor: 'E74C3C', bookingLimit: 1, waitingListEnabled: true });
  await create('Booking', { client: other, cours: full, canceled: false, waiting: false, dateBooking: date(-1, 9) });
  await course(1, 10, 'Zumba', 'Studio', { hexColor: '9B59B6' });
  await course(1, 18, 'Cycling', 'Salle cardio', { bookingLimit: 12 });
  await course(3, 19, 'Pilates', 'Studio', { dateBookingOpened: date(2, 0) });
  const shared = (name, gender, duration, calories) => create('Workout', { club, name, gender, duration, calories, visible: true });
  await shared('Cardio express', 'Femme', 1800, 250);
  await shared('Renforcement haut du corps', 'Femme', 2700, 320);
  await shared('Force et puissance', 'Homme', 3600, 450);
  const own = await create('Workout', { club, client: member, name: 'Ma séance du lundi', duration: 1500, calories: 200 });
  await create('Format', { workout: own });
  await create('CalendarEvent', { client: member, workout: own, name: 'Ma séance du lundi', date: date(0, 18) });
  await create('Exercise', { club, exerciseID: 1605, name: 'Rameur', info: 'Cardio, 10 minutes.', instruction: 'Gardez le dos droit.', type: 1 });
  await create('Notification', { club, alert: 'Bienvenue dans l\'application de votre club !', date: date(0, 8) });
  console.log('demo data loaded; demo member: membre@gfc-cernay.example');
}

(async () => {
  await createSchemas();
  if (process.argv.includes('--demo')) await loadDemo();
})().catch((error) => { console.error(error.message); process.exit(1); });

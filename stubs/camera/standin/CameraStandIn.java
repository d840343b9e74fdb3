/*
 * A plain stand-in for the Wi-Fi trail camera the app talks to: a small device simulator, not the
 * camera and not its firmware. It keeps real state (settings, mode, clock, recording, battery and
 * the files in FOLDER/DCIM/PHOTO and FOLDER/DCIM/MOVIE) and computes every answer from that state,
 * in the formats the app's parsers read:
 *   HTTP port 80   GET /?custom=1&cmd=N[&par=P|&str=S] -> XML (<Cmd>, <Status> 0 = ok, <Value>,
 *                  one <String> per line); GET /DCIM/PHOTO/ and /DCIM/MOVIE/ -> HTML listing;
 *                  GET of a file -> its bytes; with ?custom=1&cmd=4001 -> a small JPEG thumbnail.
 *   TCP port 3333  status pushes: battery <Cmd>9019</Cmd><Status>NN</Status> on connect and every
 *                  10 s; <Cmd>2020</Cmd><Status>s</Status> each second while recording.
 *   ports 8192/554 live-stream stand-ins: 8192 answers an HTTP request with one small JPEG frame,
 *                  554 accepts and closes (the app's player stand-in only needs the port to answer).
 * Failures: Status -1 (bad argument or wrong state), -256 (unknown command).
 * Loopback hosts only. Alone: java stubs/camera/standin/CameraStandIn.java 127.0.0.54 FOLDER
 * From tests: new CameraStandIn("127.0.0.54", folder).start() ... stop(); JDK only.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class CameraStandIn {
    public static final int HTTP_PORT = 80, STATUS_PORT = 3333, LIVE_PORT = 8192, RTSP_PORT = 554;
    public static final int OK = 0, FAIL = -1, UNKNOWN = -256;

    /** Settings rows of assets/cparams/HC-W1$1.0.json: cmd, default, min, max (9010: length). */
    private static final String[][] TABLE = {
        {"9001", "0", "0", "2"},         // Mode: Photo, Video, Photo+Video
        {"9002", "30", "5", "3599"},     // Capture interval, seconds (>= 10 when 9001 is 1 or 2)
        {"9003", "1", "0", "2"},         // PIR sensitivity: Low, Medium, High
        {"9004", "300", "5", "86399"},   // Time-lapse interval, seconds
        {"9005", "2", "0", "4"},         // Photo resolution: 5MP, 8MP, 12MP, 16MP, 20MP
        {"9006", "0", "0", "1"},         // Work hours (switch; enables 9013-9016)
        {"9007", "1", "0", "2"},         // Video resolution: 720P, 1080P, 2.7K
        {"9008", "10", "5", "180"},      // Video length, seconds
        {"9009", "1", "0", "1"},         // Time format: 12 hour, 24 hour
        {"9010", "HC-W1_CAM", "1", "32"},// Camera name = the Wi-Fi SSID
        {"9011", "1", "0", "1"},         // Time stamp (switch)
        {"9012", "0", "0", "1"},         // Time lapse (switch)
        {"9013", "480", "0", "1440"},    // Work hours 1 start, minutes of the day
        {"9014", "1080", "0", "1440"},   // Work hours 1 end
        {"9015", "1200", "0", "1440"},   // Work hours 2 start
        {"9016", "1380", "0", "1440"},   // Work hours 2 end
    };
    public static final String DEFAULT_PASSWORD = "12345678";
    private static final Pattern MEDIA = Pattern.compile("^/DCIM/(PHOTO|MOVIE)/([^/\\\\]+)$");
    private static final DateTimeFormatter LIST_DATE = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    private static final DateTimeFormatter NAME_DATE = DateTimeFormatter.ofPattern("yyyy_MMdd_HHmmss");

    private final String host;
    private final File photoDir, movieDir;
    private final Map<String, String> settings = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Set<Integer> failing = new HashSet<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final Object pushLock = new Object();
    private String modelPart1 = "HC", modelPart2 = "W1", version = "v1.0";
    private String password = DEFAULT_PASSWORD, pendingSsid, pendingPassword;
    private int mode, battery = 80, seq;
    private long clockOffsetMs, recordStartMs = -1, lastPushMs;
    private LocalDateTime recordStartClock;
    private HttpServer http;
    private final List<ServerSocket> listeners = new ArrayList<>();
    private ExecutorService pool;
    private ScheduledExecutorService timer;
    private ScheduledFuture<?> recordTicker;

    public CameraStandIn(String host, File folder) {
        this.host = host;
        this.photoDir = new File(folder, "DCIM/PHOTO");
        this.movieDir = new File(folder, "DCIM/MOVIE");
        settings.putAll(defaults());
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: java CameraStandIn.java HOST FOLDER   (HOST: a loopback address, e.g. 127.0.0.54)");
            System.exit(2);
        }
        CameraStandIn camera = new CameraStandIn(args[0], new File(args[1]));
        camera.start();
        Runtime.getRuntime().addShutdownHook(new Thread(camera::stop));
        System.out.println("camera stand-in listening on " + args[0] + " (http " + HTTP_PORT + ", status " + STATUS_PORT
                + ", live " + LIVE_PORT + ", rtsp " + RTSP_PORT + "), files in " + new File(args[1]).getAbsolutePath());
    }

    // ---- lifecycle ----

    public synchronized void start() throws IOException {
        InetAddress addr = InetAddress.getByName(host);
        if (!addr.isLoopbackAddress()) throw new IllegalArgumentException("loopback hosts only: " + host);
        photoDir.mkdirs();
        movieDir.mkdirs();
        ThreadFactory daemons = r -> { Thread t = new Thread(r, "camera-stand-in"); t.setDaemon(true); return t; };
        pool = Executors.newCachedThreadPool(daemons);
        timer = Executors.newSingleThreadScheduledExecutor(daemons);
        try {
            http = HttpServer.create(new InetSocketAddress(addr, HTTP_PORT), 50);
            http.createContext("/", this::handle);
            http.setExecutor(pool);
            http.start();
            listen(addr, STATUS_PORT, this::statusClient);
            listen(addr, LIVE_PORT, this::liveClient);
            listen(addr, RTSP_PORT, Socket::close);
        } catch (IOException e) {
            stop();
            throw e;
        }
        timer.scheduleAtFixedRate(() -> push(batteryMessage()), 10, 10, TimeUnit.SECONDS);
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        for (ServerSocket s : listeners) close(s);
        listeners.clear();
        dropClients();
        if (timer != null) timer.shutdownNow();
        if (pool != null) pool.shutdownNow();
        // A listener closed under a blocked accept() stays bound until that thread leaves it.
        try { if (pool != null) pool.awaitTermination(5, TimeUnit.SECONDS); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        http = null;
        recordStartMs = -1;
    }

    private interface Conn { void on(Socket s) throws IOException; }

    private void listen(InetAddress addr, int port, Conn conn) throws IOException {
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(addr, port));
        listeners.add(ss);
        pool.execute(() -> {
            while (!ss.isClosed()) {
                try {
                    Socket s = ss.accept();
                    pool.execute(() -> { try { conn.on(s); } catch (IOException e) { close(s); } });
                } catch (IOException e) { /* closed by stop() */ }
            }
        });
    }

    // ---- test hooks and state ----

    /** The settings file's rows and their default values (9010 is also the SSID that 3012 reports). */
    public static Map<String, String> defaults() {
        Map<String, String> m = new LinkedHashMap<>();
        for (String[] row : TABLE) m.put(row[0], row[1]);
        return m;
    }
    /** The live settings map (key = cmd, value as 3014 reports it). */
    public Map<String, String> settings() { return settings; }
    public synchronized int mode() { return mode; }
    public synchronized void setMode(int m) { mode = m; }
    /** The strings 3012 reports: model parts (joined with "-" by the app) and version ("v1.0"). */
    public synchronized void setModel(String part1, String part2) { modelPart1 = part1; modelPart2 = part2; }
    public synchronized void setVersion(String v) { version = v; }
    public synchronized String model() { return modelPart1 + "-" + modelPart2; }
    public synchronized String version() { return version; }
    public String ssid() { return settings.get("9010"); }
    public synchronized String password() { return password; }
    public synchronized LocalDateTime clock() { return LocalDateTime.now().plus(Duration.ofMillis(clockOffsetMs)); }
    public synchronized void setClock(LocalDateTime t) { clockOffsetMs = Duration.between(LocalDateTime.now(), t).toMillis(); }
    public File photoDir() { return photoDir; }
    public File movieDir() { return movieDir; }
    /** Every file on the card, photos then movies, by name. */
    public List<File> files() {
        List<File> all = new ArrayList<>(list(photoDir));
        all.addAll(list(movieDir));
        return all;
    }
    public synchronized boolean isRecording() { return recordStartMs >= 0; }
    /** Seconds recorded so far: 0 when idle, at least 1 while recording. */
    public synchronized int recordSeconds() {
        return recordStartMs < 0 ? 0 : (int) Math.max(1, (System.currentTimeMillis() - recordStartMs) / 1000);
    }
    public synchronized int battery() { return battery; }
    /** Battery percent, 101 = external power; pushed to connected clients at once. */
    public void setBattery(int percent) {
        synchronized (this) { battery = percent; }
        push(batteryMessage());
    }
    /** The next command cmd answers Status -1 and changes nothing. */
    public synchronized void failNext(int cmd) { failing.add(cmd); }
    public int clientCount() { return clients.size(); }

    /** Writes msg to every status-socket client, one message per write, at least 100 ms apart. */
    public void push(String msg) { send(clients, msg); }

    /** Closes every status-socket connection: the app sees the camera disconnect. */
    public void dropClients() {
        for (Socket s : clients) close(s);
        clients.clear();
    }

    // ---- status socket and live ports ----

    private String batteryMessage() { return "<Cmd>9019</Cmd><Status>" + battery() + "</Status>"; }

    private void send(List<Socket> to, String msg) {
        byte[] bytes = msg.getBytes(StandardCharsets.UTF_8);
        synchronized (pushLock) {
            long wait = lastPushMs + 100 - System.currentTimeMillis();
            if (wait > 0) try { Thread.sleep(wait); } catch (InterruptedException e) { return; }
            for (Socket s : to) {
                try { OutputStream o = s.getOutputStream(); o.write(bytes); o.flush(); }
                catch (IOException e) { clients.remove(s); close(s); }
            }
            lastPushMs = System.currentTimeMillis();
        }
    }

    private void statusClient(Socket s) throws IOException {
        s.setTcpNoDelay(true);
        clients.add(s);
        send(List.of(s), batteryMessage());
        InputStream in = s.getInputStream();
        try { while (in.read() >= 0) { /* the app only receives */ } } finally { clients.remove(s); close(s); }
    }

    private void liveClient(Socket s) throws IOException {
        try (s) {
            s.setSoTimeout(3000);
            InputStream in = s.getInputStream();
            StringBuilder head = new StringBuilder();
            int c;
            while (head.indexOf("\r\n\r\n") < 0 && head.indexOf("\n\n") < 0 && (c = in.read()) >= 0) head.append((char) c);
            if (!head.toString().startsWith("GET")) return;
            byte[] frame = jpeg(scene(320, 240, clock(), 0));
            OutputStream o = s.getOutputStream();
            o.write(("HTTP/1.1 200 OK\r\nContent-Type: image/jpeg\r\nContent-Length: " + frame.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            o.write(frame);
            o.flush();
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            boolean custom = "1".equals(q.get("custom"));
            File file = mediaFile(path);
            if (!"GET".equals(ex.getRequestMethod()) && !"HEAD".equals(ex.getRequestMethod())) {
                reply(ex, 405, "text/plain", "method not allowed\n".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/") && custom) {
                reply(ex, 200, "text/xml", command(q).getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/DCIM/(PHOTO|MOVIE)/?")) {
                String sub = path.contains("PHOTO") ? "PHOTO" : "MOVIE";
                reply(ex, 200, "text/html", listing(sub).getBytes(StandardCharsets.UTF_8));
            } else if (file != null && file.isFile() && custom) {
                if ("4001".equals(q.get("cmd"))) reply(ex, 200, "image/jpeg", thumbnail(file));
                else reply(ex, 200, "text/xml", xml(cmdText(q), UNKNOWN, "").getBytes(StandardCharsets.UTF_8));
            } else if (file != null && file.isFile()) {
                ex.getResponseHeaders().set("Content-Type", file.getName().toUpperCase().endsWith(".MP4") ? "video/mp4" : "image/jpeg");
                boolean head = "HEAD".equals(ex.getRequestMethod());
                ex.sendResponseHeaders(200, head ? -1 : file.length());
                if (!head) try (OutputStream o = ex.getResponseBody()) { Files.copy(file.toPath(), o); }
            } else {
                reply(ex, 404, "text/plain", "not found\n".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String cmdText(Map<String, String> q) {
        int cmd = num(q.get("cmd"));
        return cmd == Integer.MIN_VALUE ? "" : String.valueOf(cmd);
    }

    private static String xml(Object cmd, int status, String extra) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n<Cmd>" + cmd + "</Cmd>\n<Status>" + status
                + "</Status>\n" + extra + "</Function>\n";
    }

    private String command(Map<String, String> q) {
        int cmd = num(q.get("cmd"));
        String arg = q.containsKey("par") ? q.get("par") : q.get("str");
        synchronized (this) {
            if (failing.remove(cmd)) return xml(cmd, FAIL, "");
            if (cmd == 3014) {
                StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n");
                synchronized (settings) {
                    settings.forEach((k, v) -> sb.append("<Cmd>").append(k).append("</Cmd>\n<Status>").append(v).append("</Status>\n"));
                }
                return sb.append("</Function>\n").toString();
            }
            StringBuilder extra = new StringBuilder();
            int status = run(cmd, arg, extra);
            return xml(cmdText(q), status, extra.toString());
        }
    }

    /** Runs one command against the state (caller holds the lock); returns the Status. */
    private int run(int cmd, String arg, StringBuilder extra) {
        int p = num(arg);
        switch (cmd) {
            case 1001: // take a photo (photo mode only)
                if (mode != 0 || isRecording()) return FAIL;
                writePhoto();
                return OK;
            case 2001: // par 1 starts recording (video mode), par 0 stops it and writes the movie
                if (p == 1 && mode == 1 && !isRecording()) {
                    recordStartMs = System.currentTimeMillis();
                    recordStartClock = clock();
                    recordTicker = timer.scheduleAtFixedRate(
                            () -> push("<Cmd>2020</Cmd><Status>" + recordSeconds() + "</Status>"), 1, 1, TimeUnit.SECONDS);
                    return OK;
                }
                if (p == 0 && isRecording()) { writeMovie(); return OK; }
                return FAIL;
            case 2016:
                extra.append("<Value>").append(recordSeconds()).append("</Value>\n");
                return OK;
            case 3001:
                if (p < 0 || p > 2 || isRecording()) return FAIL;
                mode = p;
                return OK;
            case 3003:
                if (!validName(arg)) return FAIL;
                pendingSsid = arg;
                return OK;
            case 3004:
                if (arg == null || arg.length() < 8 || arg.length() > 63 || !arg.chars().allMatch(c -> c >= 0x20 && c < 0x7f)) return FAIL;
                pendingPassword = arg;
                return OK;
            case 3021: // save the Wi-Fi name and password given by 3003 / 3004
                if (pendingSsid != null) settings.put("9010", pendingSsid);
                if (pendingPassword != null) password = pendingPassword;
                pendingSsid = pendingPassword = null;
                return OK;
            case 3005:
            case 3006:
                try {
                    LocalDateTime now = clock();
                    setClock(cmd == 3005 ? LocalDate.parse(arg, DateTimeFormatter.ofPattern("uuuu-MM-dd").withResolverStyle(ResolverStyle.STRICT)).atTime(now.toLocalTime())
                            : now.toLocalDate().atTime(LocalTime.parse(arg, DateTimeFormatter.ofPattern("HH:mm:ss"))));
                    return OK;
                } catch (RuntimeException e) { return FAIL; }
            case 3010: // format: remove every file
                if (p != 1 || isRecording()) return FAIL;
                for (File f : files()) f.delete();
                return OK;
            case 3011: // settings, name and password back to defaults
                if (p != 1 || isRecording()) return FAIL;
                settings.putAll(defaults());
                password = DEFAULT_PASSWORD;
                pendingSsid = pendingPassword = null;
                return OK;
            case 3012:
                for (String s : new String[] {modelPart1, modelPart2, version, ssid()}) extra.append("<String>").append(s).append("</String>\n");
                return OK;
            case 3016:
                return mode;
            case 4003: { // str A:\DCIM\PHOTO\X.JPG
                File f = arg == null ? null : mediaFile(arg.replace('\\', '/').replaceFirst("^[Aa]:", ""));
                return f != null && f.isFile() && f.delete() ? OK : FAIL;
            }
            case 9018: // the app quits: stop any recording (keeping the clip) and end the status sessions
                if (isRecording()) writeMovie();
                pool.execute(this::dropClients);
                return OK;
            default:
                return settings.containsKey(String.valueOf(cmd)) ? (set(String.valueOf(cmd), arg) ? OK : FAIL) : UNKNOWN;
        }
    }

    private boolean set(String key, String value) {
        String[] row = Arrays.stream(TABLE).filter(r -> r[0].equals(key)).findFirst().orElseThrow();
        if (key.equals("9010")) {
            if (!validName(value)) return false;
            settings.put(key, value);
            return true;
        }
        int n = num(value);
        if (n < Integer.parseInt(row[2]) || n > Integer.parseInt(row[3])) return false;
        boolean videoMode = settings.get("9001").equals("1") || settings.get("9001").equals("2");
        if (key.equals("9002") && n < 10 && videoMode) return false;
        settings.put(key, String.valueOf(n));
        if (key.equals("9001") && (n == 1 || n == 2) && num(settings.get("9002")) < 10) settings.put("9002", "10");
        return true;
    }

    /** A name / SSID: 1-32 printable ASCII characters, none of < > & " ' (kept plain in XML). */
    private static boolean validName(String s) {
        return s != null && !s.isEmpty() && s.length() <= 32 && s.chars().allMatch(c -> c >= 0x20 && c < 0x7f && "<>&\"'".indexOf(c) < 0);
    }

    private static int num(String s) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return Integer.MIN_VALUE; }
    }

    // ---- the card ----

    private File mediaFile(String path) {
        Matcher m = path == null ? null : MEDIA.matcher(path);
        if (m == null || !m.matches() || m.group(2).startsWith(".")) return null;
        return new File(m.group(1).equals("PHOTO") ? photoDir : movieDir, m.group(2));
    }

    private static List<File> list(File dir) {
        File[] fs = dir.listFiles(File::isFile);
        List<File> l = new ArrayList<>(fs == null ? List.of() : Arrays.asList(fs));
        l.sort(Comparator.comparing(File::getName));
        return l;
    }

    private String listing(String sub) {
        StringBuilder sb = new StringBuilder("<html><head><title>Index of /DCIM/" + sub + "/</title></head><body>\n"
                + "<h1>Index of /DCIM/" + sub + "/</h1>\n<table>\n<tr><th>Name<th>Size<th>Date<th>\n");
        for (File f : list(sub.equals("PHOTO") ? photoDir : movieDir)) {
            String href = "/DCIM/" + sub + "/" + f.getName();
            String date = LIST_DATE.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(f.lastModified()), ZoneId.systemDefault()));
            sb.append("<tr><td><a href=\"").append(href).append("\"><b>").append(f.getName()).append("</b></a><td align=right>")
              .append(f.length()).append("<td align=right>").append(date).append("<td align=right><a href=\"").append(href)
              .append("\">Download</a>\n");
        }
        return sb.append("</table>\n</body></html>\n").toString();
    }

    /** A new name from the clock and a sequence number: 2026_1217_091500_001.JPG. */
    private File newFile(File dir, LocalDateTime t, String ext) {
        File f;
        do {
            seq = seq % 999 + 1;
            String name = NAME_DATE.format(t) + String.format("_%03d", seq);
            f = new File(dir, name + ext);
            if (new File(photoDir, name + ".JPG").exists() || new File(movieDir, name + ".MP4").exists()) f = null;
        } while (f == null);
        return f;
    }

    private void writePhoto() {
        LocalDateTime t = clock();
        File f = newFile(photoDir, t, ".JPG");
        write(f, withExif(jpeg(scene(640, 480, t, seq)), t), t);
    }

    private void writeMovie() {
        int secs = recordSeconds();
        recordStartMs = -1;
        recordTicker.cancel(false);
        File f = newFile(movieDir, recordStartClock, ".MP4");
        write(f, mp4(secs, recordStartClock), recordStartClock);
    }

    private static void write(File f, byte[] bytes, LocalDateTime t) {
        try {
            Files.write(f.toPath(), bytes);
            f.setLastModified(t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        } catch (IOException e) { throw new RuntimeException(e); }
    }

    // ---- images and movies ----

    /** A plain drawn scene: sky by the hour (day / night), ground, sun or moon, an animal at a spot by n. */
    private static BufferedImage scene(int w, int h, LocalDateTime t, int n) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        boolean day = t.getHour() >= 6 && t.getHour() < 19;
        g.setPaint(day ? new GradientPaint(0, 0, new Color(110, 160, 225), 0, h * 2 / 3f, new Color(205, 225, 240))
                       : new GradientPaint(0, 0, new Color(10, 15, 40), 0, h * 2 / 3f, new Color(35, 45, 75)));
        g.fillRect(0, 0, w, h);
        g.setColor(day ? new Color(250, 225, 90) : new Color(225, 225, 210));
        g.fillOval(w * t.getMinute() / 60, h / 10, h / 8, h / 8);
        g.setColor(day ? new Color(70, 120, 50) : new Color(25, 45, 25));
        g.fillRect(0, h * 2 / 3, w, h / 3);
        int x = w / 8 + (n * 97) % (w * 5 / 8), y = h * 2 / 3 - h / 12;
        g.setColor(day ? new Color(120, 80, 45) : new Color(70, 55, 40));
        g.fillOval(x, y, w / 6, h / 8);
        g.fillOval(x + w / 7, y - h / 14, w / 16, h / 12);
        g.fillRect(x + w / 40, y + h / 12, w / 80 + 1, h / 10);
        g.fillRect(x + w / 8, y + h / 12, w / 80 + 1, h / 10);
        g.setColor(Color.BLACK);
        g.fillRect(0, h - h / 14, w, h / 14);
        g.dispose();
        return img;
    }

    private static byte[] jpeg(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (!ImageIO.write(img, "jpg", out)) throw new IOException("no JPEG writer");
            return out.toByteArray();
        } catch (IOException e) { throw new RuntimeException(e); }
    }

    /** Inserts an APP1 Exif segment holding DateTime (what the app's local album reads) after SOI. */
    private static byte[] withExif(byte[] jpg, LocalDateTime t) {
        byte[] date = (DateTimeFormatter.ofPattern("yyyy:MM:dd HH:mm:ss").format(t) + "\0").getBytes(StandardCharsets.US_ASCII);
        ByteBuffer b = ByteBuffer.allocate(jpg.length + 56);
        b.put(jpg, 0, 2).putShort((short) 0xFFE1).putShort((short) 54).put("Exif\0\0".getBytes(StandardCharsets.US_ASCII));
        b.put("MM".getBytes(StandardCharsets.US_ASCII)).putShort((short) 42).putInt(8);       // TIFF header, IFD0 at 8
        b.putShort((short) 1).putShort((short) 0x0132).putShort((short) 2).putInt(20).putInt(26).putInt(0); // DateTime
        b.put(date).put(jpg, 2, jpg.length - 2);
        return b.array();
    }

    /** A small MP4: ftyp, moov/mvhd with the clip's duration and creation time, and an mdat of filler. */
    private static byte[] mp4(int secs, LocalDateTime t) {
        int mdat = 8 + 1024 * secs;
        long created = t.atZone(ZoneId.systemDefault()).toEpochSecond() + 2082844800L; // seconds since 1904
        ByteBuffer b = ByteBuffer.allocate(24 + 116 + mdat);
        b.putInt(24).put(ascii("ftypisom")).putInt(0x200).put(ascii("isommp41"));
        b.putInt(116).put(ascii("moov")).putInt(108).put(ascii("mvhd")).putInt(0)
         .putInt((int) created).putInt((int) created).putInt(1000).putInt(secs * 1000)
         .putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]);
        for (int v : new int[] {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) b.putInt(v);
        b.put(new byte[24]).putInt(2);
        b.putInt(mdat).put(ascii("mdat"));
        return b.array();
    }

    private static byte[] ascii(String s) { return s.getBytes(StandardCharsets.US_ASCII); }

    /** 160x120 JPEG: the photo scaled down, or for a movie (or an unreadable file) a play sign. */
    private static byte[] thumbnail(File f) {
        BufferedImage src = null;
        try { if (f.getName().toUpperCase().endsWith(".JPG")) src = ImageIO.read(f); } catch (IOException e) { /* drawn below */ }
        BufferedImage t = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = t.createGraphics();
        if (src != null) {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(src, 0, 0, 160, 120, null);
        } else {
            g.setColor(new Color(40, 40, 40));
            g.fillRect(0, 0, 160, 120);
            g.setColor(Color.WHITE);
            g.fillPolygon(new int[] {65, 65, 100}, new int[] {40, 80, 60}, 3);
        }
        g.dispose();
        return jpeg(t);
    }

    private static void close(Closeable c) {
        try { c.close(); } catch (IOException e) { /* already closed */ }
    }
}

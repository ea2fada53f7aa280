// Stand-in for the school's server (its servlets, the activation lists and the file host): the file host under QE/ (kept files, generated photos and PDFs) and the multipart uploads.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class FileHost {

    private FileHost() {
    }

    /** A part of a multipart body: a field (filename null) or a file. */
    static final class Part {
        String name;
        String filename;
        byte[] bytes;

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** Writes the files the data names: message attachments (MAIL/<cid>/<IDMENSAJE>/) and event documents (EVENTOS/<cid>/<idEvento>/). */
    static void seed(SchoolData d) {
        for (JsonObject m : d.list("mensajes")) {
            for (JsonObject a : SchoolData.objects(m.getAsJsonArray("adjuntos"))) {
                keep(a, "MAIL/" + d.cid() + "/" + SchoolData.str(m, "IDMENSAJE"), d);
            }
        }
        for (JsonObject e : d.list("eventos")) {
            for (JsonObject doc : SchoolData.objects(e.getAsJsonArray("documentos"))) {
                keep(doc, "EVENTOS/" + d.cid() + "/" + SchoolData.str(e, "idEvento"), d);
            }
        }
    }

    /** Writes a described file (NOMBRE, TEXTO; a PDF when the name ends in .pdf) and notes its EXTENSION and TAMANIO. */
    private static void keep(JsonObject desc, String folder, SchoolData d) {
        String name = SchoolData.str(desc, "NOMBRE");
        String text = SchoolData.str(desc, "TEXTO", name);
        byte[] bytes = name.toLowerCase(Locale.ROOT).endsWith(".pdf") ? pdf(text) : text.getBytes(StandardCharsets.UTF_8);
        write(folder + "/" + name, bytes, d);
        desc.addProperty("EXTENSION", name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        desc.addProperty("TAMANIO", size(bytes.length));
    }

    static String size(long bytes) {
        return bytes < 1024 ? bytes + " B" : (bytes + 1023) / 1024 + " KB";
    }

    /** Keeps bytes under the QE-relative path; returns that path. */
    static String write(String path, byte[] bytes, SchoolData d) {
        Path f = resolve(path, d);
        try {
            Files.createDirectories(f.getParent());
            Files.write(f, bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return d.files.relativize(f).toString().replace('\\', '/');
    }

    private static Path resolve(String path, SchoolData d) {
        Path f = d.files.resolve(path.replace('\\', '/').replaceAll("^/+", "")).normalize();
        if (!f.startsWith(d.files)) {
            throw new IllegalArgumentException("Ruta no válida: " + path);
        }
        return f;
    }

    /** The bytes served at QE/<path>: a kept file, else a placeholder photo (one solid colour square) of a person of the data, else null. */
    static byte[] read(String path, SchoolData d) {
        try {
            Path f = resolve(path, d);
            if (Files.isRegularFile(f)) {
                return Files.readAllBytes(f);
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        List<String> photos = new ArrayList<>();
        d.list("usuarios").forEach(user -> photos.add(d.staffPhotoPath(user)));
        d.list("padres").forEach(parent -> photos.add(d.parentPhotoPath(parent)));
        d.list("alumnos").forEach(student -> photos.add(d.studentPhotoPath(student)));
        // As a web server does, repeated slashes stand for one (the app writes "CENTROS/1//FOTOS_ALUMNOS/..." in places).
        if (photos.contains(path.replaceAll("/+", "/")) && (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg"))) {
            return photo(path.hashCode());
        }
        return null;
    }

    static String mimeType(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/png"; // generated photos are PNG whatever their name
        }
        if (p.endsWith(".pdf")) {
            return "application/pdf";
        }
        if (p.endsWith(".txt")) {
            return "text/plain; charset=UTF-8";
        }
        if (p.endsWith(".html") || p.endsWith(".htm")) {
            return "text/html; charset=UTF-8";
        }
        return "application/octet-stream";
    }

    // ---- uploads ----

    /**
     * UploadServletFtpNuevo: keeps each file part as QE/<folder>/<file name>. The folder is the first of the text
     * fields RUTA, CARPETA, DIRECTORIO, FOLDER, PATH (form part or query string), else any text field that starts
     * with "MAIL/", else "UPLOADS". The app uploads message attachments to MAIL/<CID>/<random folder>.
     */
    static JsonObject upload(List<Part> parts, Map<String, String> query, SchoolData d) {
        Map<String, String> fields = new LinkedHashMap<>(query);
        for (Part p : parts) {
            if (p.filename == null) {
                fields.put(p.name, p.text());
            }
        }
        String folder = null;
        for (String k : new String[] {"RUTA", "CARPETA", "DIRECTORIO", "FOLDER", "PATH"}) {
            for (Map.Entry<String, String> f : fields.entrySet()) {
                if (folder == null && f.getKey().equalsIgnoreCase(k) && !f.getValue().isBlank()) {
                    folder = f.getValue();
                }
            }
        }
        for (String v : fields.values()) {
            if (folder == null && v.startsWith("MAIL/")) {
                folder = v;
            }
        }
        if (folder == null) {
            folder = "UPLOADS";
        }
        JsonArray kept = new JsonArray();
        for (Part p : parts) {
            if (p.filename != null) {
                String path = write(folder.replaceAll("/+$", "") + "/" + baseName(p.filename), p.bytes, d);
                JsonObject f = new JsonObject();
                f.addProperty("NOMBRE", baseName(p.filename));
                f.addProperty("RUTA", path);
                f.addProperty("URL", d.fileUrl(path));
                f.addProperty("TAMANIO", size(p.bytes.length));
                kept.add(f);
            }
        }
        if (kept.size() == 0) {
            JsonObject e = SchoolData.error("No se ha recibido ningún fichero");
            e.addProperty("EXITO", 0);
            return e;
        }
        JsonObject reply = SchoolData.exito(1);
        reply.addProperty("RUTA", folder);
        reply.addProperty("URL", kept.get(0).getAsJsonObject().get("URL").getAsString());
        reply.add("ficheros", kept);
        return reply;
    }

    /** Files posted to a servlet: each is kept under UPLOADS/<random>/ and its field gets that QE path; text parts become fields. */
    static Map<String, String> keepParts(List<Part> parts, SchoolData d) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (Part p : parts) {
            if (p.filename == null) {
                fields.put(p.name, p.text());
            } else {
                String path = write("UPLOADS/" + UUID.randomUUID().toString().substring(0, 8) + "/" + baseName(p.filename), p.bytes, d);
                fields.put(p.name, path);
            }
        }
        return fields;
    }

    private static String baseName(String filename) {
        String n = filename.replace('\\', '/');
        n = n.substring(n.lastIndexOf('/') + 1);
        return n.isBlank() || n.equals("..") ? "fichero" : n;
    }

    /** Splits a multipart/form-data body into its parts. */
    static List<Part> multipart(byte[] body, String contentType) {
        List<Part> parts = new ArrayList<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = contentType.substring(b + "boundary=".length()).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start = skipLineEnd(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int sep = 4;
            if (headersEnd < 0 || headersEnd > end) {
                headersEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
                sep = 2;
            }
            if (headersEnd >= 0 && headersEnd <= end) {
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                Part p = new Part();
                p.name = headerParam(headers, "name");
                p.filename = headerParam(headers, "filename");
                int from = Math.min(headersEnd + sep, end);
                p.bytes = Arrays.copyOfRange(body, from, end);
                if (p.name != null) {
                    parts.add(p);
                }
            }
            pos = next;
        }
        return parts;
    }

    private static String headerParam(String headers, String key) {
        for (String line : headers.split("\r?\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) {
                continue;
            }
            for (String item : line.split(";")) {
                String t = item.trim();
                if (t.toLowerCase(Locale.ROOT).startsWith(key + "=")) {
                    return t.substring(key.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int skipLineEnd(byte[] a, int i) {
        if (i < a.length && a[i] == '\r') {
            i++;
        }
        if (i < a.length && a[i] == '\n') {
            i++;
        }
        return i;
    }

    private static int indexOf(byte[] a, byte[] key, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - key.length; i++) {
            for (int j = 0; j < key.length; j++) {
                if (a[i + j] != key[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- generated files ----

    /** A 96x96 PNG placeholder: one solid colour square, the colour taken from the seed; nothing drawn on it. */
    static byte[] photo(int seed) {
        int size = 96;
        int c = 0x404040 | (seed & 0xBFBFBF);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0); // no filter
            for (int x = 0; x < size; x++) {
                raw.write(c >> 16 & 0xFF);
                raw.write(c >> 8 & 0xFF);
                raw.write(c & 0xFF);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        byte[] ihdr = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16 & 0xFF);
        out.write(v >>> 8 & 0xFF);
        out.write(v & 0xFF);
    }

    /** A one-page PDF showing the text (lines wrapped at about 90 characters). */
    static byte[] pdf(String text) {
        StringBuilder content = new StringBuilder("BT /F1 11 Tf 50 790 Td 14 TL\n");
        for (String paragraph : text.split("\n")) {
            String rest = paragraph;
            do {
                int cut = rest.length() <= 90 ? rest.length() : Math.max(rest.lastIndexOf(' ', 90), 1);
                String line = rest.substring(0, cut);
                rest = rest.substring(cut).trim();
                content.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
            } while (!rest.isEmpty());
        }
        content.append("ET");
        byte[] stream = content.toString().getBytes(StandardCharsets.ISO_8859_1);
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
            null,
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.size();
            out.writeBytes(((i + 1) + " 0 obj\n").getBytes(StandardCharsets.ISO_8859_1));
            if (objects[i] == null) {
                out.writeBytes(("<< /Length " + stream.length + " >>\nstream\n").getBytes(StandardCharsets.ISO_8859_1));
                out.writeBytes(stream);
                out.writeBytes("\nendstream".getBytes(StandardCharsets.ISO_8859_1));
            } else {
                out.writeBytes(objects[i].getBytes(StandardCharsets.ISO_8859_1));
            }
            out.writeBytes("\nendobj\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        int xref = out.size();
        StringBuilder tail = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int o : offsets) {
            tail.append(String.format("%010d 00000 n \n", o));
        }
        tail.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        out.writeBytes(tail.toString().getBytes(StandardCharsets.ISO_8859_1));
        return out.toByteArray();
    }
}

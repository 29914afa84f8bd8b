// Stand-in for the app's backend, which cannot be had here: one parsed request to /app/..., as handed to a route handler.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {

    /** 上传的文件（multipart 中带 filename 的部分） */
    public static class Part {
        public final String name, filename;
        public final byte[] data;

        Part(String name, String filename, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.data = data;
        }
    }

    /** 令牌对应的员工记录（seed 中 employees 的一项）；未登录时为 null */
    public final JSONObject employee;
    /** 路由前缀之后的路径，如 "/home/homeIndex/2" 注册为 "/home/homeIndex" 时为 "2"，没有则为 "" */
    public final String rest;
    /** 查询参数、表单参数与 multipart 的文本字段 */
    public final Map<String, String> params = new HashMap<>();
    /** 原始请求体（UTF-8） */
    public final String body;
    /** 请求体为 JSON 对象时的内容，否则为空对象 */
    public final JSONObject json;
    public final List<Part> files = new ArrayList<>();

    Request(HttpExchange ex, JSONObject employee, String rest) throws IOException {
        this.employee = employee;
        this.rest = rest;
        byte[] raw = ex.getRequestBody().readAllBytes();
        body = new String(raw, StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        decodeForm(ex.getRequestURI().getRawQuery());
        if (type.startsWith("multipart/")) {
            parseMultipart(raw);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(body);
        }
        String trimmed = body.trim();
        json = trimmed.startsWith("{") ? JSON.parseObject(trimmed, Feature.OrderedField) : new JSONObject();
    }

    public String param(String name) {
        return params.get(name);
    }

    /** 取 JSON 请求体中的值，没有则取表单参数 */
    public String value(String name) {
        return json.containsKey(name) ? json.getString(name) : params.get(name);
    }

    /** 同 {@link #value}，按整数取，没有或为空时为 0 */
    public int intValue(String name) {
        String v = value(name);
        return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    private void decodeForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** 按 boundary 切分；boundary 取自请求体第一行（客户端自己设的 Content-Type 可能不带 boundary） */
    private void parseMultipart(byte[] raw) {
        String all = new String(raw, StandardCharsets.ISO_8859_1); // 一字节一字符，下标即字节位置
        int eol = all.indexOf("\r\n");
        if (!all.startsWith("--") || eol < 0) return;
        String delimiter = "\r\n" + all.substring(0, eol);
        int pos = eol + 2;
        while (true) {
            int end = all.indexOf(delimiter, pos);
            if (end < 0) break;
            int headEnd = all.indexOf("\r\n\r\n", pos);
            if (headEnd >= 0 && headEnd < end) {
                String head = new String(raw, pos, headEnd - pos, StandardCharsets.UTF_8);
                byte[] data = new byte[end - headEnd - 4];
                System.arraycopy(raw, headEnd + 4, data, 0, data.length);
                Matcher n = NAME.matcher(head), f = FILENAME.matcher(head);
                String name = n.find() ? n.group(1) : "";
                if (f.find()) {
                    files.add(new Part(name, f.group(1), data));
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = end + delimiter.length();
            if (all.startsWith("--", pos)) break; // 结束分隔符
            pos += 2;
        }
    }
}

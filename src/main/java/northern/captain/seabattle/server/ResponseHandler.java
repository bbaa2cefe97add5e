/*
 * Turns an HTTP response into the body text that post parses as JSON. Statuses of 300 and above
 * become an HttpResponseException, and a gzip Content-Encoding is unwrapped. The bytes are then
 * read as text in the charset the Content-Type names, and the result passes through
 * NativeBridge.decode. A response with no entity yields null.
 */
package northern.captain.seabattle.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.GZIPInputStream;

import northern.captain.seabattle.NativeBridge;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;

final class ResponseHandler implements org.apache.http.client.ResponseHandler<Object> {
    final BaseConnection owner;

    ResponseHandler(BaseConnection owner) {
        this.owner = owner;
    }

    /**
     * Reads the whole stream into memory as a string. The charset comes from the first
     * Content-Type element's charset parameter, then defaultCharset, then ISO-8859-1. For example,
     * "application/json; charset=windows-1251" reads as windows-1251, while a bare
     * "application/json" uses the "UTF-8" that handleResponse passes. A null stream returns null,
     * because the charset variable, which also holds the result, is still null.
     */
    private static String readBody(HttpEntity entity, InputStream stream, String defaultCharset)
        throws IOException {
        String charset = null;
        if(entity == null) {
            throw new IllegalArgumentException("HTTP entity may not be null");
        } else {
            if(stream != null) {
                // Lengths above Integer.MAX_VALUE cannot size a buffer; an unknown length (-1)
                // starts the builder at 4096 chars.
                if(entity.getContentLength() > 2147483647L) {
                    throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
                }

                int i = (int)entity.getContentLength();
                if(i < 0) {
                    i = 4096;
                }
                
                if (entity == null) {
                    throw new IllegalArgumentException("HTTP entity may not be null");
                } else {
                    Header contentType = entity.getContentType();
                    if (contentType != null) {
                        HeaderElement[] codecs = contentType.getElements();
                        if (codecs.length > 0) {
                            NameValuePair ce = codecs[0].getParameterByName("charset");
                            if (ce != null) {
                                charset = ce.getValue();
                            }
                        }
                    }
                    if (charset == null) {
                        charset = defaultCharset;
                    }
                    if (charset == null) {
                        charset = "ISO-8859-1";
                    }
            
                    Reader reader = new InputStreamReader(stream, charset);
                    StringBuilder buffer = new StringBuilder(i);

                    // Reads 1024 chars at a time; closing the reader in finally also closes the
                    // underlying stream, even when reading fails.
                    try {
                        char[] tmp = new char[1024];

                        int l;
                        while((l = reader.read(tmp)) != -1) {
                            buffer.append(tmp, 0, l);
                        }
                    } finally {
                        reader.close();
                    }

                    charset = buffer.toString();
                }
            }

            return charset;
        }
    }

    @Override
    public final Object handleResponse(HttpResponse response) throws IOException {
        StatusLine statusLine = response.getStatusLine();
        // For example, 404 throws with its reason phrase, while 200 or 204 go on to read the body.
        if(statusLine.getStatusCode() >= 300) {
            throw new HttpResponseException(statusLine.getStatusCode(), statusLine.getReasonPhrase());
        } else {
            String outstr;
            HttpEntity entityObj = response.getEntity();
            if(entityObj == null) {
                outstr = null;
            } else {
                InputStream instream = entityObj.getContent();
                Header contentEncoding = response.getFirstHeader("Content-Encoding");
                InputStream inputstream;
                // The match ignores case, so "GZIP" is unwrapped as well.
                if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                    inputstream = new GZIPInputStream(instream);
                } else {
                    inputstream = instream;
                }

                NativeBridge parser = new NativeBridge();
                outstr =
                (entityObj == null ?
                 null :
                 parser.decode(readBody(entityObj, inputstream, "UTF-8")));

            }

            return outstr;
        }
    }
}

package northern.captain.seabattle.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.GZIPInputStream;

import northern.captain.seabattle.NativeBridge;
import northern.captain.tools.a.ad;
import northern.captain.tools.a.c.i;
import northern.captain.tools.a.c.o;
import northern.captain.tools.a.d_2;
import northern.captain.tools.a.e_2;
import northern.captain.tools.a.j_2;
import northern.captain.tools.a.r;
import northern.captain.tools.a.w;

final class ResponseHandler implements o {
    final BaseConnection owner;

    ResponseHandler(BaseConnection owner) {
        this.owner = owner;
    }

    private static String readBody(j_2 entity, InputStream stream, String defaultCharset)
        throws IOException {
        String charset = null;
        if(entity == null) {
            throw new IllegalArgumentException("HTTP entity may not be null");
        } else {
            if(stream != null) {
                if(entity.c() > 2147483647L) {
                    throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
                }

                int i = (int)entity.c();
                if(i < 0) {
                    i = 4096;
                }
                
                if (entity == null) {
                    throw new IllegalArgumentException("HTTP entity may not be null");
                } else {
                    d_2 contentType = entity.d();
                    if (contentType != null) {
                        e_2[] codecs = contentType.e();
                        if (codecs.length > 0) {
                            w ce = codecs[0].a("charset");
                            if (ce != null) {
                                charset = ce.b();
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
    public final Object a(r response) throws IOException {
        ad statusLine = response.a();
        if(statusLine.b() >= 300) {
            throw new i(statusLine.b(), statusLine.c());
        } else {
            String outstr;
            j_2 entityObj = response.b();
            if(entityObj == null) {
                outstr = null;
            } else {
                InputStream instream = entityObj.f();
                d_2 contentEncoding = response.c("Content-Encoding");
                InputStream inputstream;
                if (contentEncoding != null && contentEncoding.d().equalsIgnoreCase("gzip")) {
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

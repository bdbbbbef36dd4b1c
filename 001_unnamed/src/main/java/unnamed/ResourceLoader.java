package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ResourceLoader 
implements SoundResources, ImageSource, ResourceTable {

  private int crcTable [];

	public ResourceLoader() {
	  buildCrcTable();
	}

	/** Cargador general de im\u00E1genes (usar con moderaci\u00F3n) */
	public static Image loadImage(final int id) {
		try { return Image.createImage(paths[id]); }
		catch(Throwable e) { return null; }
	}

	public final InputStream openStream(final int id) {
		return getClass().getResourceAsStream(paths[id]);
	}

	/**
	 * The size comes from the sizes table. Null is returned if the stream is missing or shorter
	 * than that size.
	 */
	public final byte[] readBytes(final int id) {
		final int size = sizes[id];
		final byte values[] = new byte[size];
		final InputStream in = openStream(id);
		try {
			new DataInputStream(in).readFully(values);
			return values;
		}
		catch(Exception e) {}
		finally { try { in.close(); } catch(Exception e) {} }
		return null;
	}

  /**
   * Recolorea un PNG.
   * @param fromColors
   *    Un array de colores en el formato 0x00RRGGBB. Si une color es 0xFF00FF
   * significa que no ha que cambiar el color. 
   * @param toColors
   *    Un array de colores en el formato 0x00RRGGBB. Deve tener el mismo tama\u00F1o de
   * fromColors. El color en fromColors[i] ser\u00E1 sustituido por toColors[i].
   * @return
   *    Devuelve la imagen recolorizada o <b>null</b> si ha ocurrido algun problema.
   */
  public final Image recolorPng(final int id, final int fromColors[], final int toColors[]) {
    // Only 4- or 8-bit indexed PNGs (color type 3) are recolored; others give null. Palette
    // entries are edited in place and the PLTE CRC is rewritten so the decoder accepts the data.
    final byte data[] = readBytes(id);

    //PNG Header
    if (data == null ||
        (0xff & data[0])!=0x89 || (0xff & data[1])!=0x50
        || (0xff & data[2])!=0x4e || (0xff & data[3])!=0x47
        || (0xff & data[4])!=0x0d || (0xff & data[5])!=0x0a
        || (0xff & data[6])!=0x1a || (0xff & data[7])!=0x0a
     )
      return null;

    //PNG IHDR chunk
    final int ihdrLen = readInt(data, 8); // Size of chunk
    final int ihdrTyp = readInt(data, 12); // Type of chunk
    byte ihdrBitDepth=0, ihdrColorType=0; // Bits per pixel or per sample. Color type
    // IHDR must be the first chunk: length at 8, type at 12, bit depth at 24 and color type at 25.
    if (ihdrLen > 0 && ihdrTyp == 0x49484452) {
      ihdrBitDepth = data[24];
      ihdrColorType = data[25];
    }
    if ( ihdrBitDepth != 4 && ihdrBitDepth != 8 || ihdrColorType != 3 )
      return null;

    //PLTE chunk: pltOff is the chunk start, pltLen its data length (0 if absent)
    int i = 8;
    int chunkLen, pltLen=0, pltOff=0;
    // Each chunk is 12 bytes plus its data (length, type and CRC fields). If there is no PLTE,
    // pltOff and pltLen stay 0 and nothing is changed.
    do {
      chunkLen = readInt(data, i);
      int pltCTyp = readInt(data, i + 4);
      int pltCrc = 0;
      if (pltCTyp == 0x504c5445) {
        pltOff = i;
        pltLen = chunkLen;
        break;
      }
    } while( (i += chunkLen + 12) < data.length );

    //recoloring
    {
      int i_len=fromColors.length, j_len=pltLen/3;
      // Pairs are applied in order on the already edited palette, so a color written by an earlier
      // pair can be matched by a later one.
      for(i=0; i<i_len; i++) { // com i_len cores
        if(fromColors[i]!=0xff00ff) {// 0xff00ff significa que a cor n\u00E3o ser\u00E1 alterada
          final int fintR = (fromColors[i]>>16) & 0xff;
          final int fintG = (fromColors[i]>>8) & 0xff;
          final int fintB = (fromColors[i]) & 0xff;
          // Skips the chunk's length and type fields to reach the first RGB triple.
          int pltRIxd = pltOff + 4 + 4;
          for(int j=0; j<j_len; j++) { // com j_len entradas em PLTE
            final int pintB = 0xff & data[pltRIxd+2];
            final int pintG = 0xff & data[pltRIxd+1];
            final int pintR = 0xff & data[pltRIxd];
            if(pintR==fintR && pintG==fintG && pintB==fintB) {
              final int tintR = (toColors[i]>>16) & 0xff;
              final int tintG = (toColors[i]>>8) & 0xff;
              final int tintB = (toColors[i]) & 0xff;
              data[pltRIxd] = (byte)tintR;
              data[pltRIxd+1] = (byte)tintG;
              data[pltRIxd+2] = (byte)tintB;
            }
            pltRIxd += 3;
          }
        }
      }
    }

    //Recompute the PLTE chunk CRC
    if ( pltOff > 0 ) {
      final int pStart = pltOff + 4;
      final int pCrc = crc(data, pStart, pltLen + 4);
      final int pTxiptr = pltOff + 4 + 4 + pltLen;
      data[pTxiptr] = (byte) ( pCrc >> 24 );
      data[pTxiptr+1] = (byte) ( pCrc >>> 16 );
      data[pTxiptr+2] = (byte) ( pCrc >>> 8 );
      data[pTxiptr+3] = (byte) (pCrc);
    }

    //Decode the modified PNG
    try {
      final Image img = Image.createImage(data, 0, data.length);
      return img == null ? null : img;
    } catch (Exception e){
    }
    return null;
  }

  // private methods

  private static final int readInt(final byte data[], final int xptr) {
    return
        ((0xff & data[xptr]) << 24)
        | ((0xff & data[xptr+1]) << 16)
        | ((0xff & data[xptr+2]) << 8)
        | ((0xff & data[xptr+3]));
  }

  /** CRC de um trecho da iamgem png */
  private final int crc(final byte b[], final int start, final int len)
  {
    // Standard PNG CRC-32: start with all ones and complement the result.
    int res = 0xffffffff;
    for (int i = start; i<start+len; i++)
    {
      res = crcTable[(0xff&res)^(0xff&b[i])] ^ (res >>> 8);
    }
    return ~res;
  }

  private final void buildCrcTable() {
    // Build crcTable
    crcTable = new int[256];
    for (int i = 0; i <= 255; i++) {
      int c = i;
      for (int k = 8; k > 0; k--) {
        // 0xEDB88320 is the reflected CRC-32 polynomial used by PNG.
        if ((c & 1) == 1) c = 0xEDB88320 ^ (c >>> 1); else c >>>= 1;
      }
      crcTable[i] = c;
    }
  }
}

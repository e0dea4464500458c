/*
 * Computes a message digest over an APK as it would read with one ID-value entry removed from its
 * signing block. computeDigest finds the end-of-central-directory (EOCD) record and checks that
 * the central directory ends exactly where the EOCD starts. It then reads the block just before
 * the central directory and parses its ID-value pairs. Next it rebuilds that block without entry
 * 1296648281. Finally it streams the file through MessageDigest, putting the rebuilt block in
 * place of the original and replacing the EOCD's four-byte central directory offset with the
 * shifted value.
 */
package com.xiaomi.gamecenter.channel.st;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.channel.st.qw.ByteBufferUtils;
import com.xiaomi.gamecenter.channel.st.qw.EocdReader;
import com.xiaomi.gamecenter.channel.st.qw.ZipFormatException;
import com.xiaomi.gamecenter.channel.st.qw.ZipUtils;
import com.xiaomi.gamecenter.channel.st.st.HexUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApkDigester {

    /**
     * Read chunk size; the digest loop also cuts chunks short so that one ends exactly at the
     * content end and one at the EOCD offset field.
     */
    private static final int CHUNK_SIZE = 8192;
    private final ByteBuffer contents;
    private final ByteBuffer eocd;
    private final long signingBlockOffset;
    private final long centralDirOffset;
    private final long eocdOffset;

    // Constructor
    public ApkDigester(ByteBuffer contents, long signingBlockOffset, long centralDirOffset, long eocdOffset, ByteBuffer eocd) {
        this.contents = contents;
        this.eocd = eocd;
        this.signingBlockOffset = signingBlockOffset;
        this.centralDirOffset = centralDirOffset;
        this.eocdOffset = eocdOffset;
    }

    /**
     * Computes the digest of the provided APK file using the specified algorithm.
     *
     * @return the hex digest, or null if the file does not exist or lacks the expected block
     */
    public static String computeDigest(String apkPath, String digestAlgorithm) throws ZipFormatException, IOException, NoSuchAlgorithmException {
        File apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            return null;
        }
        RandomAccessFile apk = new RandomAccessFile(apkFile, HexDecryptUtils.decrypt(new byte[]{-127}, 243));
        Section eocdSection = EocdReader.read(apk);
        ByteBuffer eocdBuf = (ByteBuffer) eocdSection.getData();
        long eocdOffset = (Long) eocdSection.getOffset();
        // Any bytes after the EOCD record are rejected.
        if (ZipUtils.hasDataAfterEocd(apk, eocdOffset)) {
            throw new ZipFormatException(HexDecryptUtils.decrypt(new byte[]{}, 245));
        }
        long cdOffset = ZipUtils.centralDirOffset(eocdBuf);
        // The central directory must lie before the EOCD and end exactly at it, e.g. cdOffset 1000
        // with cdSize 200 requires eocdOffset 1200.
        if (cdOffset > eocdOffset) {
            throw new ZipFormatException(HexDecryptUtils.decrypt(new byte[]{}, 0) + cdOffset + Base64DecryptUtils.decrypt(new byte[]{}, 50) + eocdOffset);
        }
        long cdSize = ZipUtils.centralDirSize(eocdBuf);
        if (cdOffset + cdSize != eocdOffset) {
            throw new ZipFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 143));
        }
        // 32 bytes is the smallest possible block: an 8-byte leading size plus the 24-byte footer.
        if (cdOffset < 32L) {
            throw new ZipFormatException(HexDecryptUtils.decrypt(new byte[]{}, 60) + cdOffset);
        }
        // Footer layout, little-endian: an 8-byte block size at 0, then two fixed 8-byte constants
        // at 8 and 16 that must match.
        ByteBuffer footer = ByteBuffer.allocate(24);
        footer.order(ByteOrder.LITTLE_ENDIAN);
        apk.seek(cdOffset - (long) footer.capacity());
        apk.readFully(footer.array(), footer.arrayOffset(), footer.capacity());
        if ((footer.getLong(8) != 2334950737559900225L) || (footer.getLong(16) != 3617552046287187010L)) {
            throw new ZipFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 25));
        }
        long apkSigBlockSize = footer.getLong(0);
        // The size counts everything but its own leading 8 bytes, so it must cover at least the
        // footer; the upper bound keeps 8 + size within int range for the cast below.
        if (apkSigBlockSize < (long) footer.capacity() || apkSigBlockSize > 2147483639L) {
            throw new ZipFormatException(HexDecryptUtils.decrypt(new byte[]{}, 17) + apkSigBlockSize);
        }
        int totalSize = (int) (8L + apkSigBlockSize);
        // E.g. a size of 4096 gives totalSize 4104, so the block starts 4104 bytes before the
        // central directory.
        long apkSigBlockOffset = cdOffset - (long) totalSize;
        if (apkSigBlockOffset < 0L) {
            throw new ZipFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 196) + apkSigBlockOffset);
        }

        ByteBuffer apkSigBlock = ByteBuffer.allocate(totalSize);
        apkSigBlock.order(ByteOrder.LITTLE_ENDIAN);
        apk.seek(apkSigBlockOffset);
        apk.readFully(apkSigBlock.array(), apkSigBlock.arrayOffset(), apkSigBlock.capacity());
        long apkSigBlockSizeIn = apkSigBlock.getLong(0);
        // The leading copy of the size must equal the copy in the footer.
        if (apkSigBlockSizeIn != apkSigBlockSize) {
            throw new ZipFormatException(HexDecryptUtils.decrypt(new byte[]{}, 136) + apkSigBlockSizeIn + Base64DecryptUtils.decrypt(new byte[]{}, 187) + apkSigBlockSize);
        }

        Section signingBlock = Section.of(apkSigBlock, apkSigBlockOffset);
        Section centralDir = Section.of(readSection(apk, cdOffset, (int) (eocdOffset - cdOffset)), cdOffset);
        // Contents is every byte from offset 0 up to the start of the signing block, so its length
        // equals that block's offset.
        Section contents = Section.of(readSection(apk, 0L, (int) (long) (Long) signingBlock.getOffset()), 0L);
        apk.close();
        ApkSections apkSections = new ApkSections();
        apkSections.contents = contents;
        apkSections.signingBlock = signingBlock;
        apkSections.centralDir = centralDir;
        apkSections.eocd = eocdSection;

        Map<Integer, ByteBuffer> signerBlocks = parseSigningBlock((ByteBuffer) signingBlock.getData());
        // Entry -262969152 is mandatory; if entry 1296648281 is absent the method returns null and
        // no digest is computed.
        if (!signerBlocks.containsKey(-262969152)) {
            throw new ZipFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 76));
        }
        if (!signerBlocks.containsKey(1296648281)) {
            return null;
        }
        signerBlocks.remove(1296648281);
        // parseSigningBlock returns a LinkedHashMap, so the rebuilt block keeps the remaining
        // pairs in their original order, minus the removed one.
        ByteBuffer signers = buildSigningBlock(signerBlocks);
        byte[] signingBlockBytes = signers.array();
        // contentEnd is the file offset where the signing block begins; signingBlockEnd is the
        // original block's total length, since its buffer still sits at position 0.
        int contentEnd = ((ByteBuffer)apkSections.contents.getData()).remaining();
        long signingBlockEnd = ((ByteBuffer)apkSections.signingBlock.getData()).remaining();
        long cdStart = (Long) apkSections.centralDir.getOffset();
        // EOCD中中央目录偏移字段的位置
        int eocdEnd = (int) ((Long) apkSections.eocd.getOffset()).longValue() + 16;
        // 重新读取文件
        String mode = HexDecryptUtils.decrypt(new byte[]{}, 8);
        RandomAccessFile file = new RandomAccessFile(apkPath, mode);
        int readSize;
        byte[] buffer = new byte[CHUNK_SIZE];
        long fileSize = file.length();
        MessageDigest md = MessageDigest.getInstance(digestAlgorithm);

        // sizeFlag marks that a chunk reached contentEnd, and signingFlag that the rebuilt block
        // was fed in. eocdCommentFlag marks that a chunk reached the EOCD offset field, and
        // spaceFlag that the replacement offset was fed in.
        int sizeFlag = 0;
        int signingFlag = 0;
        int spaceFlag = 0;
        int eocdCommentFlag = 0;
        // 摘要中以新的签名块代替原签名块，并写入相应调整后的中央目录偏移
        for (int sizeRem = 0; (long)sizeRem < fileSize; sizeRem += readSize) {
            // Once the content bytes are digested, the rebuilt block is fed in instead of the
            // original. The file pointer jumps to the central directory, and sizeRem advances by
            // the original block length so it keeps matching the file position.
            if (sizeFlag != 0 && signingFlag == 0) {
                md.update(signingBlockBytes);
                file.seek(cdStart);
                sizeRem = (int)((long)sizeRem + signingBlockEnd);
                signingFlag = 1;
            }

            if (eocdCommentFlag != 0 && spaceFlag == 0) {
                // The new offset shifts left by however much the block shrank, e.g. central
                // directory at 10000 with a 4104-byte original and 4000-byte rebuilt block gives
                // 9896. It is digested little-endian, and the four original bytes are skipped.
                int newCdOffset = (int)((Long)apkSections.centralDir.getOffset() - (signingBlockEnd - (long)signers.remaining()));
                ByteBuffer lengthBuffer = ByteBuffer.allocate(4);
                lengthBuffer.order(ByteOrder.LITTLE_ENDIAN);
                lengthBuffer.putInt(newCdOffset);
                md.update(lengthBuffer.array(), lengthBuffer.arrayOffset(), ((ByteBuffer)lengthBuffer.flip()).remaining());
                file.skipBytes(4);
                sizeRem += 4;
                spaceFlag = 1;
            }
            int chunkLen;
            // Shortening the chunk to end at contentEnd makes the next pass start at the block
            // boundary, e.g. contentEnd 20000 and sizeRem 16384 give a 3616-byte chunk; the EOCD
            // branch does the same for eocdEnd.
            if (sizeFlag == 0 && (long)(sizeRem + CHUNK_SIZE) > contentEnd) {
                sizeFlag = 1;
                chunkLen = (int)((long)contentEnd - (long)sizeRem);
            } else if(eocdCommentFlag == 0 && (long)(sizeRem + CHUNK_SIZE) > (long)eocdEnd) {
                eocdCommentFlag = 1;
                chunkLen = (int)((long)eocdEnd - (long)sizeRem);
            } else {
                long bytesLeft = fileSize - (long)sizeRem;
                if (bytesLeft > CHUNK_SIZE) {
                    bytesLeft = CHUNK_SIZE;
                }

                chunkLen = (int)bytesLeft;
            }
            // read may return fewer bytes than requested; sizeRem advances by the actual count,
            // and -1 ends the loop.
            readSize = file.read(buffer, 0, chunkLen);
            if (readSize == -1) {
                break;
            }
            md.update(buffer, 0, readSize);
        }
        file.close();

        return HexUtils.toHex(md.digest());

    }


    /**
     * Reads exactly size bytes at offset into a little-endian buffer left at position 0; readFully
     * throws if the file ends first.
     */
    private static ByteBuffer readSection(RandomAccessFile dataSource, long offset, int size) throws IOException {
        ByteBuffer result = ByteBuffer.allocate(size);
        result.order(ByteOrder.LITTLE_ENDIAN);
        dataSource.seek(offset);
        dataSource.readFully(result.array(), result.arrayOffset(), result.capacity());
        return result;
    }

    // 由各block组装新的签名块，用于计算摘要时替换原apk的签名块部分
    private static ByteBuffer buildSigningBlock(Map<Integer, ByteBuffer> signerMap) {
        if (signerMap == null || signerMap.isEmpty()) {
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[]{}, 150));
        }
        // Starts at 24 for the trailing size copy and the two constants; each pair adds an 8-byte
        // length, a 4-byte ID and its value. E.g. one 100-byte value gives blockSize 136 and a
        // 144-byte buffer, the extra 8 holding the leading size.
        long blockSize = 24L;
        for (Map.Entry<Integer, ByteBuffer> entry : signerMap.entrySet()) {
            blockSize += 8L + 4L + (long) entry.getValue().remaining();
        }
        ByteBuffer buffer = ByteBuffer.allocate((int)(8L + blockSize));
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(blockSize);
        for (Map.Entry<Integer, ByteBuffer> entry : signerMap.entrySet())  {
            ByteBuffer block = entry.getValue();
            // A pair's length counts its 4-byte ID plus the value bytes.
            buffer.putLong(4L + (long) block.remaining());
            buffer.putInt(entry.getKey());
            buffer.put(block.array(), block.arrayOffset() + block.position(), block.remaining());
        }
        buffer.putLong(blockSize);
        buffer.putLong(2334950737559900225L);
        buffer.putLong(3617552046287187010L);
        // The buffer must be filled exactly; leftover space means the size sum and the written
        // bytes disagree.
        if (buffer.remaining() > 0) {
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[]{}, 144));
        }
        // flip leaves position 0 and limit at the written end, which callers read through
        // remaining() and array().
        buffer.flip();
        return buffer;
    }

    // 解析apk文件的signerBlocks部分
    private static Map<Integer, ByteBuffer> parseSigningBlock(ByteBuffer apkSigBlock) throws ZipFormatException {
        // All lengths here are read as little-endian, so any other byte order is refused.
        if (apkSigBlock.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 54));
        }
        // The pair region starts after the leading 8-byte size and is bounded by capacity - 24,
        // which leaves out the footer.
        ByteBuffer pairs = ByteBufferUtils.slice(apkSigBlock, 8, apkSigBlock.capacity() - 24);
        Map<Integer, ByteBuffer> blocks = new LinkedHashMap<>();
        int pairNumber = 0;
        while (pairs.hasRemaining()) {
            pairNumber++;
            if (pairs.remaining() < 8) {
                throw new ZipFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 46) + pairNumber);
            }
            long len = pairs.getLong();
            // Length must cover at least the 4-byte ID and fit in an int.
            if (len < 4L || len > 2147483647L) {
                throw new ZipFormatException(HexDecryptUtils.decrypt(new byte[]{}, 104) + pairNumber + HexDecryptUtils.decrypt(new byte[]{}, 102) + len);
            }
            // The next position is fixed before reading the ID, so the position call below moves
            // exactly len bytes on, whatever getByteBuffer consumed.
            int nextEntryPos = (int)((long)pairs.position() + len);
            int lenInt = (int)len;
            if (lenInt > pairs.remaining()) {
                throw new ZipFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 41) + pairNumber + Base64DecryptUtils.decrypt(new byte[]{}, 128) + lenInt + HexDecryptUtils.decrypt(new byte[]{}, 176) + pairs.remaining());
            }
            int nextId = pairs.getInt();

            // A repeated ID replaces the earlier value, but LinkedHashMap keeps the first
            // insertion position.
            blocks.put(nextId, ByteBufferUtils.getByteBuffer(pairs, lenInt - 4));
            pairs.position(nextEntryPos);
        }
        // An empty pair region is rejected, so callers always get at least one entry.
        if (blocks.isEmpty()) {
            throw new ZipFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 1) + pairNumber);
        }
        return blocks;
    }
}

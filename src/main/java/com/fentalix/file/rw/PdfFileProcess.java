package com.fentalix.file.rw;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

/**
 * contains all function for process pdf files on local mobile storage.
 * create /download pdf and display it from server response.
 * 
 */

public class PdfFileProcess {
	public static String PDF_REPORT_DIRECTORY = "Reports_pdf";
	public static String SAVED_FORMS_PDF_RESPONSE = "PDF_Saved_Forms_Response";
	/**
	 * read base64 encode string response and save it as specific format with specify file name.
	 * 
	 * @param - Base64Encode file content, file extension and file name.
	 * @return - path of the saved file.
	 */
	
	public static String createPdfFileFromResponse(String stringInBase64, String saveType, String fileIdOrReport){
		String selectedFolder;
		// The match is case-sensitive. Any id containing "Report", e.g. "MonthlyReport", goes to
		// Reports_pdf.
		if(fileIdOrReport.contains("Report")){
		selectedFolder = PDF_REPORT_DIRECTORY;
		}else{
			selectedFolder = SAVED_FORMS_PDF_RESPONSE;
		}
		
		File fileUrl = new File(Environment.getExternalStorageDirectory()
				.toString()
				+ java.io.File.separator
				+ "DataDesignStudio"
				+ File.separator
				+ selectedFolder
				+ File.separator + fileIdOrReport + "." + saveType);
		String pdfFileWithPath = fileUrl.getPath();
		// A malformed Base64 string throws IllegalArgumentException here, outside the try, so it
		// reaches the caller.
		byte[] pdfAsBytes = Base64.decode(stringInBase64, Base64.DEFAULT);
		try {
			// mkdirs() returns false when the folder already exists, so createNewFile is then
			// skipped. FileOutputStream still creates the file.
			if (fileUrl.getParentFile().mkdirs()) {
				if (!fileUrl.exists()) {
					fileUrl.createNewFile();
				}
			}
			// false means an existing file with the same name is overwritten.
			FileOutputStream os = new FileOutputStream(fileUrl, false);
			os.write(pdfAsBytes);
			os.flush();
			os.close();

		} catch (Exception e) {
			// Write failures are only logged, and the path is still returned even if no file was
			// written.
			e.printStackTrace();
		}
		return pdfFileWithPath ;
	}
	/**
	 * Intent to display pdf file with a pdf reader in mobile.
	 * 
	 * @param - path with filename to display it.
	 * @return - intent to display the pdf file, or null if no path is given.
	 */
	public static Intent openPdfFile(String fileUri) {
		Intent pdfIntent;
		// A null fileUri throws NullPointerException; only "" yields null.
		if (fileUri.equals("")) {
			return null;
		} else {
			File fileUrl = new File(fileUri);
			pdfIntent = new Intent(Intent.ACTION_VIEW);
			pdfIntent.setDataAndType(Uri.fromFile(fileUrl), "application/pdf");
			pdfIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		}
		return pdfIntent;
	}
}

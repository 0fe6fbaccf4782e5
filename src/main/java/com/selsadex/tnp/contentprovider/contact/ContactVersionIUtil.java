/*
 * Reads and writes contacts through the legacy People and Phones tables of the contacts provider,
 * using the ContentResolver taken at construction. checkExistContact scans every phone row for an
 * exact number match. addContact inserts a person row first, then a phone row and an optional
 * photo under it. getPersonNameContact walks every person and runs a second query for that
 * person's phones to find the name belonging to a number.
 */
package com.selsadex.tnp.contentprovider.contact;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Contacts.People;
import android.provider.Contacts.Phones;

import com.selsadex.tnp.models.ContactModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ContactVersionIUtil {

	private final ContentResolver contentResolver;

	public ContactVersionIUtil(Context context) {
		super();
		this.contentResolver = context.getContentResolver();
	}

	@SuppressWarnings("deprecation")
	public boolean checkExistContact(String value) {
		boolean flagFind = false;
		Cursor cContact = null;
		// No selection is passed, so every phone row is read and compared in Java, one row at a
		// time.
		cContact = contentResolver.query(Phones.CONTENT_URI, null, null, null, null);
		if (cContact != null) {
			if (cContact.moveToFirst()) {
				do {
					String number = cContact.getString(cContact.getColumnIndex(Phones.NUMBER));
					if (number != null) {
						// Plain string equality is used, so "555-1234" and "5551234" do not match.
						// Rows with a null number are skipped, and the loop stops at the first
						// hit.
						if (number.equals(value)) {
							flagFind = true;
							break;
						}
					}
				} while (cContact.moveToNext());
			}
			cContact.close();
		}
		return flagFind;
	}

	@SuppressWarnings("deprecation")
	public void addContact(ContactVersionI contactVersionI) {
		// Add new contact Android i
		Uri uriPeople = null;
		ContentValues cvPeople = new ContentValues();
		// The boolean starred flag is stored as 1 or 0.
		if (contactVersionI.isStarred()) {
			cvPeople.put(People.STARRED, 1);
		} else {
			cvPeople.put(People.STARRED, 0);
		}
		cvPeople.put(People.NAME, contactVersionI.getPersonName());
		// get uri People contacts
		uriPeople = contentResolver.insert(People.CONTENT_URI, cvPeople);
		// The phone row is added only when the person insert returned a URI. The row goes into
		// that person's phones sub-directory, so it is linked to the new person.
		if (uriPeople != null) {
			Uri personUri = Uri.withAppendedPath(uriPeople, People.Phones.CONTENT_DIRECTORY);
			// add number phone to this people
			ContentValues cvPhones = new ContentValues();
			cvPhones.put(People.NUMBER, contactVersionI.getPhoneNumber());
			cvPhones.put(People.TYPE, contactVersionI.getTypePhone());
			contentResolver.insert(personUri, cvPhones);
		}
		if (contactVersionI.getPhoto() != null) {
			final ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 has no effect on the encoded bytes.
			contactVersionI.getPhoto().compress(Bitmap.CompressFormat.PNG, 100, stream);
			final byte[] image = stream.toByteArray();
			People.setPhotoData(contentResolver, uriPeople, image);
		}
	}

	@SuppressWarnings("deprecation")
	public String getPersonNameContact(String phoneNumber){
		String personNameOut = "";
		Cursor cContact = null;
		// Every person is visited, with one extra phones query each, so the cost grows with the
		// size of the address book.
		cContact = contentResolver.query(People.CONTENT_URI, null, null, null, null);
		if(cContact!=null){
			if (cContact.moveToFirst()) {
				do {
					/*get person from people*/
					String personId = cContact.getString(cContact.getColumnIndex(People._ID));
					String personName = cContact.getString(cContact.getColumnIndex(People.NAME));
					
					/*get number from people*/
					String whereString = Phones.PERSON_ID + " = ? ";
					String[] whereParameters = new String[]{ personId };
					Cursor phonesCursor = contentResolver.query(Phones.CONTENT_URI, 
				    		new String[]{People.NUMBER},  
				    		whereString, 
				    		whereParameters,
				             null);
					
					// Process the number and get the number
					String number = ContactUtil.getColumnValue(phonesCursor, People.NUMBER, phoneNumber);
					// Closing inside the loop keeps at most one phones cursor open at a time.
					phonesCursor.close();
					if(!number.equals("") && number.equals(phoneNumber)){
						personNameOut = personName;
						break;
					}
				} while (cContact.moveToNext());
			}
			cContact.close();
		}
		// When nothing matched, the empty string becomes null, so callers test for null. A matched
		// person with an empty name also yields null.
		if(personNameOut.equals("")){
			personNameOut = null;
		}
		return personNameOut;
	}
	
	@SuppressWarnings("deprecation")
	public ArrayList<ContactModel> getListContact()
	{
		ArrayList<ContactModel> listModel = null;
		Cursor cContact = null;
		cContact = contentResolver.query(People.CONTENT_URI, null, null, null, null);
		if(cContact!=null){
			if (cContact.moveToFirst()) {
				do {
					/*get person from people*/
					String personId = cContact.getString(cContact.getColumnIndex(People._ID));
					String personName = cContact.getString(cContact.getColumnIndex(People.NAME));
					
					/*get number from people*/
					String whereString = Phones.PERSON_ID + " = ? ";
					String[] whereParameters = new String[]{ personId };
					Cursor phonesCursor = contentResolver.query(Phones.CONTENT_URI, 
				    		new String[]{People.NUMBER},  
				    		whereString, 
				    		whereParameters,
				             null);
					
					phonesCursor.close();
					
					/*
					 * TODO : add get list contact in contact 
					 * */
					
				} while (cContact.moveToNext());
			}
			cContact.close();
		}
		
		return listModel;
	}
}

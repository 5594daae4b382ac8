/*
 * Decodes an ASN.1-encoded byte array of tagged personal-data entries into string fields. The
 * constructor unwraps an application-specific object, takes the last element of its inner sequence
 * as a set, and passes each sequence in that set to setData. setData reads the numeric tag in
 * element 0 and stores element 1, or a name nested one sequence deeper, in the matching field.
 * Getters and setters expose the fields afterwards, and getParentNames and toString format them
 * for display.
 */
package com.taldezo.icao.model;

import androidx.annotation.NonNull;

import java.util.Iterator;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DLApplicationSpecific;
import org.bouncycastle.asn1.DLSequence;
import org.bouncycastle.asn1.DLSet;

public class DG13File {

  /**
   * Each field stays null when its tag never appears in the input, except the two parent names,
   * which start as empty strings.
   */
  private String dateOfBirth;
  private String ethnic;
  private String expiryDate;
  private String firstParentName = "";
  private String gender;
  private String issuanceDate;
  private String name;
  private String nameOfSpouse;
  private String nationality;
  private String oldPersonalNumber;
  private String personalIdentification;
  private String personalNumber;
  private String placeOfOrigin;
  private String placeOfResident;
  private String religion;
  /**
   * Starts empty rather than null, so getParentNames can call isEmpty on it when the parents entry
   * is absent or has only one name.
   */
  private String secondParentName = "";

  /**
   * Matched against the integer in element 0 of each entry; a tag with no constant here is ignored
   * by setData.
   */
  private static final int TAG_ETHNIC = 6;
  private static final int TAG_RELIGION = 7;
  private static final int TAG_PLACE_OF_ORIGIN = 8;
  private static final int TAG_PLACE_OF_RESIDENT = 9;
  private static final int TAG_PERSONAL_IDENTIFICATION = 10;
  private static final int TAG_ISSUANCE_DATE = 11;
  private static final int TAG_EXPIRY_DATE = 12;
  private static final int TAG_NAME_OF_PARENTS = 13;
  private static final int TAG_NAME_OF_SPOUSE = 14;
  private static final int TAG_OLD_PERSONAL_NUMBER = 15;

  private static final int TAG_PERSONAL_NUMBER = 1;
  private static final int TAG_NAME = 2;
  private static final int TAG_DATE_OF_BIRTH = 3;
  private static final int TAG_GENDER = 4;
  private static final int TAG_NATIONALITY = 5;

  /**
   * Any input of another shape ends in an exception instead of a partly filled object. Each cast
   * below throws ClassCastException when the decoded object has a different type, and a
   * non-numeric tag throws NumberFormatException from setData.
   */
  public DG13File(byte[] bCont) throws Exception {
    // try-with-resources closes the stream even when a cast or parse fails partway.
    try (ASN1InputStream asn1InputStream = new ASN1InputStream(bCont);) {
      // Only the first top-level object is read; bytes after it are not examined.
      Object object = asn1InputStream.readObject();
      DLApplicationSpecific dlApplicationSpecific = (DLApplicationSpecific) object;
      ASN1Sequence seq1 = (DLSequence) dlApplicationSpecific.getObject();
      // the last element of the outer sequence holds the tagged data entries
      DLSet set = (DLSet)seq1.getObjectAt(seq1.size() - 1);
      Iterator setIterator = set.iterator();
      // Entries are applied in iteration order, so if two carry the same tag the later one
      // overwrites the earlier value.
      while(setIterator.hasNext()){
        ASN1Encodable element = (ASN1Encodable)setIterator.next();
        DLSequence seq = (DLSequence) element;
        setData(seq);
      }
    }
  }

  /**
   * Element 0 must print as a decimal integer. For example, an encoded integer 9 prints as "9",
   * parses to 9, selects TAG_PLACE_OF_RESIDENT and stores the string form of element 1.
   */
  private void setData(DLSequence seq){
    // Entries with fewer than two elements carry no value and are skipped, which also keeps
    // getObjectAt(1) below in range.
    if (seq == null || seq.size() < 2) {
      return;
    }
    int sequenceLength = seq.size();
    int tag = Integer.parseInt(seq.getObjectAt(0).toString());
    // With no default branch, an unknown tag leaves every field unchanged.
    switch (tag) {
      case TAG_ISSUANCE_DATE:
        setIssuanceDate(seq.getObjectAt(1).toString());
        break;
      case TAG_EXPIRY_DATE:
        setExpiryDate(seq.getObjectAt(1).toString());
        break;
      case TAG_OLD_PERSONAL_NUMBER:
        if (sequenceLength >= 2) {
          setOldPersonalNumber(seq.getObjectAt(1).toString());
        }
        break;
      case TAG_PERSONAL_IDENTIFICATION:
        setPersonalIdentification(seq.getObjectAt(1).toString());
        break;
      case TAG_PLACE_OF_ORIGIN:
        setPlaceOfOrigin(seq.getObjectAt(1).toString());
        break;
      case TAG_PLACE_OF_RESIDENT:
        setPlaceOfResident(seq.getObjectAt(1).toString());
        break;
      // Element 1 is itself a sequence whose first element holds the name. A third element, when
      // present, holds the second parent's name in the same shape. With only two elements,
      // secondParentName keeps its earlier value, which is "" for a fresh object.
      case TAG_NAME_OF_PARENTS:
        setFirstParentName(((DLSequence) seq.getObjectAt(1)).getObjectAt(0).toString());
        if (sequenceLength >= 3) {
          setSecondParentName(((DLSequence) seq.getObjectAt(2)).getObjectAt(0).toString());
        }
        break;
      // The spouse name is nested one sequence deep, like a parent name.
      case TAG_NAME_OF_SPOUSE:
        setNameOfSpouse(((DLSequence) seq.getObjectAt(1)).getObjectAt(0).toString());
        break;
      case TAG_ETHNIC:
        setEthnic(seq.getObjectAt(1).toString());
        break;
      case TAG_PERSONAL_NUMBER:
        setPersonalNumber(seq.getObjectAt(1).toString());
        break;
      case TAG_NAME:
        setName(seq.getObjectAt(1).toString());
        break;
      case TAG_DATE_OF_BIRTH:
        setDateOfBirth(seq.getObjectAt(1).toString());
        break;
      case TAG_GENDER:
        setGender(seq.getObjectAt(1).toString());
        break;
      case TAG_NATIONALITY:
        setNationality(seq.getObjectAt(1).toString());
        break;
      case TAG_RELIGION:
        setReligion(seq.getObjectAt(1).toString());
        break;
    }
  }

  public String getDateOfBirth() {
    return this.dateOfBirth;
  }

  public String getEthnic() {
    return this.ethnic;
  }

  public String getExpiryDate() {
    return this.expiryDate;
  }

  public String getFirstParentName() {
    return this.firstParentName;
  }

  public String getGender() {
    return this.gender;
  }

  public String getIssuanceDate() {
    return this.issuanceDate;
  }

  public String getName() {
    return this.name;
  }

  public String getNameOfSpouse() {
    return this.nameOfSpouse;
  }

  public String getNationality() {
    return this.nationality;
  }

  public String getOldPersonalNumber() {
    return this.oldPersonalNumber;
  }

  /**
   * Joins the parent names with ", ". "A" and "B" give "A, B", while "A" and "" give just "A". The
   * first name is appended unconditionally, so an absent parents entry yields "".
   */
  public String getParentNames() {
    StringBuilder sb = new StringBuilder();
    sb.append(this.firstParentName);
    if (!this.secondParentName.isEmpty()) {
      sb.append(", ");
      sb.append(this.secondParentName);
    }
    return sb.toString();
  }

  public String getPersonalIdentification() {
    return this.personalIdentification;
  }

  public String getPersonalNumber() {
    return this.personalNumber;
  }

  public String getPlaceOfOrigin() {
    return this.placeOfOrigin;
  }

  public String getPlaceOfResident() {
    return this.placeOfResident;
  }

  public String getReligion() {
    return this.religion;
  }

  public String getSecondParentName() {
    return this.secondParentName;
  }

  public void setDateOfBirth(String dateOfBirth) {
    this.dateOfBirth = dateOfBirth;
  }

  public void setEthnic(String ethnic) {
    this.ethnic = ethnic;
  }

  public void setExpiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
  }

  public void setFirstParentName(String firstParentName) {
    this.firstParentName = firstParentName;
  }

  public void setGender(String gender) {
    this.gender = gender;
  }

  public void setIssuanceDate(String issuanceDate) {
    this.issuanceDate = issuanceDate;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNameOfSpouse(String nameOfSpouse) {
    this.nameOfSpouse = nameOfSpouse;
  }

  public void setNationality(String nationality) {
    this.nationality = nationality;
  }

  public void setOldPersonalNumber(String oldPersonalNumber) {
    this.oldPersonalNumber = oldPersonalNumber;
  }

  public void setPersonalIdentification(String personalIdentification) {
    this.personalIdentification = personalIdentification;
  }

  public void setPersonalNumber(String personalNumber) {
    this.personalNumber = personalNumber;
  }

  public void setPlaceOfOrigin(String placeOfOrigin) {
    this.placeOfOrigin = placeOfOrigin;
  }

  public void setPlaceOfResident(String placeOfResident) {
    this.placeOfResident = placeOfResident;
  }

  public void setReligion(String religion) {
    this.religion = religion;
  }

  public void setSecondParentName(String secondParentName) {
    this.secondParentName = secondParentName;
  }

  @NonNull
  @Override
  public String toString() {
    // Some labels differ from the field names: personalNumber prints as documentNumber,
    // placeOfResident as address, expiryDate as dateOfExpiry and oldPersonalNumber as
    // oldDocumentNumber. Unset fields print as null.
    return "DG13File{documentNumber='" + this.personalNumber + "'\n, name='" + this.name + "'\n" +
        ", dateOfBirth='" + this.dateOfBirth + "'\n" +
        ", gender='" + this.gender + "'\n" +
        ", nationality='" + this.nationality + "'\n" +
        ", ethnic='" + this.ethnic + "'\n" +
        ", religion='" + this.religion + "'\n" +
        ", placeOfOrigin='" + this.placeOfOrigin + "'\n" +
        ", address='" + this.placeOfResident + "'\n" +
        ", personalIdentification='" + this.personalIdentification + "'\n" +
        ", issuanceDate='" + this.issuanceDate + "'\n" +
        ", dateOfExpiry='" + this.expiryDate + "'\n" +
        ", firstParentName='" + this.firstParentName + "'\n" +
        ", secondParentName='" + this.secondParentName + "'\n" +
        ", nameOfSpouse='" + this.nameOfSpouse + "'\n" +
        ", oldDocumentNumber='" + this.oldPersonalNumber + "'\n" +
        '}';
  }

}
